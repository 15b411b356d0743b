package sdk.common.app.util;

import android.text.InputFilter;
import android.text.InputType;

import com.melvitix.powerenter.PEEditText;

/**
 * Stand-in: the direct-bank base library's set-up of transaction-password fields: six digits,
 * hidden, with no copy or paste.
 */
public class PasswordInputHelper {

    public static void setup(PEEditText... fields) {
        for (PEEditText field : fields) {
            field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            field.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
            field.setLongClickable(false);
        }
    }
}
