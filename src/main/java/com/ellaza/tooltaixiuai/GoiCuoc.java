/*
 * Carries one renewal package's id, name, price, days and gift days, and formats them for display.
 */
package com.ellaza.tooltaixiuai;

/**
 * A renewal package, as /game/getGoiGiaHan sends it: price in coins, days of use and gift days.
 */
public class GoiCuoc {
    private int id;
    private String name;
    private int price;
    private int days;
    private int gift;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getGift() {
        return gift;
    }

    /**
     * The price goes through Common.formatNumThousand and gets a đ suffix.
     */
    public String getPriceStr() {
        return Common.formatNumThousand(price) + "đ";
    }

    public String getDaysStr() {
        return days + " ngày";
    }

    public String getGiftStr() {
        return gift + " ngày";
    }

    /**
     * The total is days plus gift. For example, 30 days with 7 gift days shows "37 ngày".
     */
    public String getTotalDaysStr() {
        return (days + gift) + " ngày";
    }
}
