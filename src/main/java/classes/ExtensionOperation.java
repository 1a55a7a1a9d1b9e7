package classes;

public class ExtensionOperation {
    public static double ConvertToDouble(String val)
    {
        double value = 0;

        try {
            // A comma decimal is accepted, so "12,5" gives 12.5. Null or unparsable input returns
            // 0.
            value = Double.parseDouble(val.replaceAll(",", "."));
        }
        catch (Exception ex) {
        }

        return value;
    }

    /** Rounds a sum of prices to two decimal places, so 0.1 + 0.2 gives 0.3. */
    public static double RoundToTwoPlaces(double value)
    {
        return Math.round(value * 100) / 100.0;
    }
}
