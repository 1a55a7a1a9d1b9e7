/*
 * Holds the eight text fields of one price line, each with a getter and a setter. Every field
 * starts as null and keeps whatever string is set, with no parsing or checks.
 */
package service.connection;

/**
 * One price line of the summary (a ticket price, a discount or a campaign), kept as text until it
 * is copied into an ADPOzetFiyat.
 */
public class SRFiyatTable {
    /**
     * The ids are strings here, unlike the long ids of ADPOzetDetay, so copying them into that
     * form needs a conversion.
     */
    private String reservation_id=null;
    private String reservation_detail_id=null;
    private String amount_type=null;
    private String explanation=null;
    /**
     * The amount stays text as well, so any arithmetic on it needs a parse first.
     */
    private String amount=null;
    private String currency=null;
    /**
     * The discount fields stay null unless they are set, so readers must allow for null here, as
     * for every other field.
     */
    private String discount_code=null;
    private String discount_info=null;

    public String getReservation_id() {
        return reservation_id;
    }

    public void setReservation_id(String reservation_id) {
        this.reservation_id = reservation_id;
    }

    public String getReservation_detail_id() {
        return reservation_detail_id;
    }

    public void setReservation_detail_id(String reservation_detail_id) {
        this.reservation_detail_id = reservation_detail_id;
    }

    public String getAmount_type() {
        return amount_type;
    }

    public void setAmount_type(String amount_type) {
        this.amount_type = amount_type;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDiscount_code() {
        return discount_code;
    }

    public void setDiscount_code(String discount_code) {
        this.discount_code = discount_code;
    }

    public String getDiscount_info() {
        return discount_info;
    }

    public void setDiscount_info(String discount_info) {
        this.discount_info = discount_info;
    }
}
