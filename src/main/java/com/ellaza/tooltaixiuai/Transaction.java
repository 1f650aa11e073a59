/*
 * Holds one transaction's fields and turns them into display text. The amount is shown without its
 * sign, grouped by Common.formatNumThousand, and the status becomes a suffix.
 */
package com.ellaza.tooltaixiuai;

/**
 * A coin transaction, as /transaction/getall sends it: a top-up has a positive amount, a purchase
 * a negative one. Status 0 is done, 6 sent, any other failed.
 */
public class Transaction {
    private String id;
    private String transactionId;
    private double amount;
    private String expireDate;
    private String msg;
    private int status;

    public String getId() {
        return id;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public double getAmount() {
        return amount;
    }

    public String getAmountStr() {
        // The sign is dropped here, so callers tell top-ups from purchases by getAmount. For
        // example, -50000 displays as the formatted 50000.
        return Common.formatNumThousand(Math.abs(amount));
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Any status other than 0 or 6, including unknown codes, gets the failed suffix.
     */
    public String getSatusTextExtend() {
        if (status == 0) {
            return " - Thành công";
        }
        if (status == 6) {
            return " - Đã gửi";
        }
        return " - Thất bại";
    }

    public int getStatus() {
        return status;
    }
}
