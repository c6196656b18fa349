/*
 * Shows a fixed run of five intro images in a RecyclerView and, once a height is set, widens each
 * image in proportion to that height. The nested item decoration pads the row: edge spacing before
 * the first item and after the last, and a gap before every other item.
 */
package com.jalrera.xumi.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrera.xumi.R;

public class IntroAdapter extends RecyclerView.Adapter<IntroAdapter.IntroHolder> {

    private int[] introImages = {
                        R.drawable.pic_config_introduce0,
                        R.drawable.pic_config_introduce1,
                        R.drawable.pic_config_introduce2,
                        R.drawable.pic_config_introduce3,
                        R.drawable.pic_config_introduce4};
    /**
     * Zero until setHeight is called; while it is zero, images keep the width from their layout.
     */
    private int height;

    @Override
    public IntroHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntroHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dev_config_intro, parent, false));
    }

    @Override
    public void onBindViewHolder(IntroHolder holder, int position) {
        holder.setImage(introImages[position]);
    }

    @Override
    public int getItemCount() {
        return introImages.length;
    }

    public void setHeight(int height) {
        this.height = height;
        // Rebinding every item is what applies the new width to holders already on screen.
        notifyDataSetChanged();
    }

    class IntroHolder extends RecyclerView.ViewHolder{

        private ImageView image;

        IntroHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.intro_iv);
        }

        void setImage(int id){
            if(height!=0){
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) image.getLayoutParams();
                // Example: a height of 1000 gives 670.05074, which the cast truncates to a width
                // of 670.
                params.width = (int) (0.67005074F * height);
                image.setLayoutParams(params);
            }

            image.setImageResource(id);
        }
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int edgeSpacing;
        private int spacing;

        /**
         * The index of the last item is taken as count - 1; while count is zero, getItemOffsets
         * returns without setting any offsets, so setCount has to run before layout.
         */
        private int count;
        public SpaceItemDecoration(int edgeSpacing, int spacing){
            this.edgeSpacing = edgeSpacing;
            this.spacing = spacing;
        }

        public void setCount(int count){
            this.count = count;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if(count==0) return;
            // Example with count 5, edge 40 and spacing 10: item 0 gets left 40 and right 0, items
            // 1 to 3 get left 10 and right 0, and item 4 gets left 10 and right 40.
            if(parent.getChildAdapterPosition(view) == 0){
                outRect.left = edgeSpacing;
            }else {
                outRect.left = spacing;
            }
            if(parent.getChildAdapterPosition(view) == count - 1){
                outRect.right = edgeSpacing;
            }else {
                outRect.right = 0;
            }
            outRect.top = 0;
            outRect.bottom = 0;

        }
    }

}
