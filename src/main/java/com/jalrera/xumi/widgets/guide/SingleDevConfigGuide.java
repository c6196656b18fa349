/*
 * Shows a configuration guide image with optional delete and continue controls. The constructor
 * inflates the layout and finds the views, but nothing is shown or wired until initData supplies
 * the image resource and the button flag. initData then decodes the image, sets visibility, and
 * binds clicks. The clicks route through onDelete and onContinueConfig to a GuideActionListener.
 * Because the listener is checked at click time, setOnHandlerListener may be called before or
 * after initData.
 */
package com.jalrera.xumi.widgets.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrera.xumi.R;
import com.jalrera.xumi.utils.DensityUtil;
import com.jalrera.xumi.utils.Logger;

public class SingleDevConfigGuide extends LinearLayout {


    ImageView bgImage;
    Button connButton;
    ImageView deleteImage;

    private GuideActionListener listener;
    private int imageRes;
    private boolean showButtons;

    public SingleDevConfigGuide(Context context) {
        this(context, null);
    }

    public SingleDevConfigGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    public void initData(int imageRes, boolean showButtons) {
        this.imageRes = imageRes;
        this.showButtons = showButtons;

        updateViews();
        // Binding again on a repeat call replaces the earlier click listeners. updateViews,
        // however, adds a fresh one-shot layout listener each time.
        bindClickListeners();
    }

    public void setOnHandlerListener(GuideActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is set. The same holds for onContinueConfig.
     */
    public void onDelete() {
        if (listener!=null) {
            listener.onDelete();
        }
    }

    public void onContinueConfig() {
        if (listener!=null) {
            listener.onContinueConfig();
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.fragment_single_dev_config_guide, this);

        bgImage = (ImageView) findViewById(R.id.bg_iv);
        connButton = (Button) findViewById(R.id.set_conn_bt);
        deleteImage = (ImageView) findViewById(R.id.delete_iv);
    }

    private void updateViews() {
        // Decodes the resource at full size into a bitmap rather than using setImageResource.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageRes);
        bgImage.setImageBitmap(bitmap);

        if (showButtons) {
            deleteImage.setVisibility(VISIBLE);
            connButton.setVisibility(VISIBLE);
        }else {
            connButton.setVisibility(GONE);
            deleteImage.setVisibility(GONE);
        }

        // Position the delete icon relative to the measured background image height
        bgImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = bgImage.getMeasuredHeight();

                // The cast requires delete_iv's parent in the layout to be a FrameLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) deleteImage.getLayoutParams();

                // Example: a background of 600px, an icon of 60px, and 12dp at density 2 (24px)
                // give a bottomMargin of 516.
                params.bottomMargin = height - deleteImage.getMeasuredHeight() - DensityUtil.dp2px(getContext(),12);

                deleteImage.setLayoutParams(params);

                // The listener removes itself so the margin is set once. API 16 renamed the
                // removal method, so older versions use the deprecated name.
                if (Build.VERSION.SDK_INT >= 16) {
                    bgImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else {
                    bgImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void bindClickListeners() {
        connButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("SingleDevConfigGuide", "onContinueConfig");
                onContinueConfig();
            }
        });

        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("SingleDevConfigGuide", "delete");
                onDelete();
            }
        });
    }

    public interface GuideActionListener {
        void onDelete();
        void onContinueConfig();
    }
}
