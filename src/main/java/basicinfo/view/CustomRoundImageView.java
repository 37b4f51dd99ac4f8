package basicinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plain image view for layouts; corners are not clipped.
 */
public class CustomRoundImageView extends ImageView {

    public CustomRoundImageView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor, so without it the view cannot be used in XML.
     */
    public CustomRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
