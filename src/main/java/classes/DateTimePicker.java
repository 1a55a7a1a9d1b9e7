package classes;

/**
 * A date picker kept as a field by the selection screens; they call none of its members.
 */
public class DateTimePicker {
}
