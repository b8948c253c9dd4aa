/*
 * A serializable bean with a single string property, cardpUrl5, read and written through a plain
 * getter and setter.
 */
package cn.com.qj.bff.domain.cd;

public class CdCardpReDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String cardpUrl5;

    public String getCardpUrl5() {
        return cardpUrl5;
    }

    public void setCardpUrl5(String cardpUrl5) {
        this.cardpUrl5 = cardpUrl5;
    }
}
