/*
 * Adds a tap-to-clear icon to a text field. The constructors read a showDelete attribute, and when
 * it is on, load the icon and attach a watcher that re-runs updateDrawables after every edit. The
 * icon sits in the right compound slot only while the text is non-empty. An ACTION_UP landing in a
 * right-edge strip empties the text, which in turn hides the icon.
 */
package com.jalrera.xumi.widgets.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.jalrera.xumi.AppAttrs;
import com.jalrera.xumi.R;

//带清除图标的EditText
public class DeleteEditText extends EditText {

    private Drawable deleteIcon;
    private boolean showDelete;


    public DeleteEditText(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public DeleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // With attrs null, as from the one-argument constructor, the attribute default applies. If
        // the array came back null, showDelete would keep its field default of false and no icon
        // would be set up.
        TypedArray array = context.obtainStyledAttributes(attrs, AppAttrs.ChartStyleable.DeleteEditText);

        if (array != null) {
            // The icon stays on when the attribute is absent.
            this.showDelete = array.getBoolean(AppAttrs.ChartStyleable.DeleteEditText_showDelete, true);
            array.recycle();
        }
        setupDeleteIcon();
    }

    private void setupDeleteIcon() {

        if (this.showDelete) {

            this.deleteIcon = getContext().getResources().getDrawable(R.drawable.icon_edit_delete);

            addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    DeleteEditText.this.updateDrawables();
                }
            });

            // Sets the initial state for any text already present, since the watcher only fires on
            // later changes.
            updateDrawables();
        }
    }


    private void updateDrawables() {

        int length = length();

        if (length < 1) {
            // Clears all four compound slots, not only the right one.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, deleteIcon,null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!showDelete) {
            return super.onTouchEvent(ev);
        }
        // deleteIcon is only non-null when showDelete was true, so it also marks whether setup
        // ran.
        if ((deleteIcon != null) && ev.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            Rect rect = new Rect();

            rect.set(0, 0, getWidth(), getHeight());

            // Treat the rightmost 50px as the delete icon's touch area
            rect.left = rect.right - 50;
            if (rect.contains(x, y)) {
                setText("");
            }
        }
        // The event still reaches the superclass after a clear, so normal cursor and focus
        // handling runs too.
        return super.onTouchEvent(ev);
    }
}
