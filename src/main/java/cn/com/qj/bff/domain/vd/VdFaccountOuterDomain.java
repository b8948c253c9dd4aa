/*
 * Serializable bean holding one merchant name, which UpdateCompanyNameThread overwrites with a
 * company's name before saving the account.
 */
package cn.com.qj.bff.domain.vd;

public class VdFaccountOuterDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String merchantName;

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }
}
