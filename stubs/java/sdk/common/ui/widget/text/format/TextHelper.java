package sdk.common.ui.widget.text.format;

import android.widget.TextView;

/**
 * Stand-in: the direct-bank base library's text helper: setJoinedText shows the parts one after
 * the other.
 */
public class TextHelper {

    public static void setJoinedText(TextView view, String first, String second) {
        view.setText(first + second);
    }
}
