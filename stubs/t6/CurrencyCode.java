// Stand-in for the renamed currency-code enum (t6.CurrencyCode) the reader code uses: ISO 4217
// alphabetic codes with their numeric codes, looked up by alphabetic code.
package t6;

public enum CurrencyCode {
    UNDEFINED(-1),
    AED(784), ARS(32), AUD(36), BBD(52), BMD(60), BND(96), BRL(986), BSD(44), BZD(84), CAD(124),
    CHE(947), CHF(756), CLP(152), CNY(156), COP(170), COU(970), CUP(192), CZK(203), DKK(208), DOP(214),
    EGP(818), EUR(978), FJD(242), FKP(238), GBP(826), GYD(328), HKD(344), HUF(348), IDR(360), ILS(376),
    INR(356), ISK(352), JMD(388), JPY(392), KPW(408), KRW(410), KYD(136), LBP(422), LKR(144), LRD(430),
    MAD(504), MDL(498), MUR(480), MXN(484), MYR(458), NAD(516), NOK(578), NPR(524), NZD(554), PEN(604),
    PHP(608), PKR(586), PLN(985), RON(946), SAR(682), SBD(90), SCR(690), SDG(938), SEK(752), SGD(702),
    SHP(654), SRD(968), SSP(728), SYP(760), THB(764), TTD(780), TWD(901), USD(840), UYU(858), VND(704),
    XCD(951), ZAR(710), ZWL(932);

    private final int code;

    CurrencyCode(int code) {
        this.code = code;
    }

    /** The ISO 4217 numeric code. */
    public int getCode() {
        return code;
    }

    /** The constant for an alphabetic code, or null when the code is not known. */
    public static CurrencyCode fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (CurrencyCode currencyCode : values()) {
            if (currencyCode != UNDEFINED && currencyCode.name().equals(code)) {
                return currencyCode;
            }
        }
        return null;
    }
}
