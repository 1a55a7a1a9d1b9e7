package classes;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks of a form field's text. An empty field passes only when it is not required.
 */
public class Validation {

	public static boolean isPhoneNumber(EditText editText, boolean required) {
		return isValid(editText, "\\d{10}", required);
	}

	public static boolean isEmailAddress(EditText editText, boolean required) {
		return isValid(editText, Patterns.EMAIL_ADDRESS.pattern(), required);
	}

	private static boolean isValid(EditText editText, String regex, boolean required) {
		String text = editText.getText().toString().trim();
		if (text.length() == 0)
			return !required;
		return text.matches(regex);
	}
}
