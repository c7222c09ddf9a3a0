// Replacement of the ProgressLayout library (package progressLayoutLibrary.androidprogresslayout), which
// no registry serves: a container that shows its children, a spinner or an error text. Its attributes
// progressBackground and progress (colours) come from com.example.progresslayoutlibrary.R.
package progressLayoutLibrary.androidprogresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.progresslayoutlibrary.R;

public class ProgressLayout extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView errorText;

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressLayout);
        int background = a.getColor(R.styleable.ProgressLayout_progressBackground, 0x00000000);
        int progress = a.getColor(R.styleable.ProgressLayout_progress, 0xFFFF5D5E);
        a.recycle();
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(progress));
        errorText = new TextView(context);
        errorText.setGravity(Gravity.CENTER);
        errorText.setTextColor(progress);
        for (View v : new View[]{progressBar, errorText}) {
            v.setBackgroundColor(background);
            v.setVisibility(GONE);
        }
    }

    public void showProgress() {
        show(progressBar);
    }

    public void showErrorText(String text) {
        errorText.setText(text);
        show(errorText);
    }

    public void showContent() {
        show(null);
    }

    private void show(View overlay) {
        if (progressBar.getParent() == null) {
            addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            addView(errorText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean own = child == progressBar || child == errorText;
            child.setVisibility(own ? (child == overlay ? VISIBLE : GONE) : (overlay == null ? VISIBLE : GONE));
        }
    }
}
