package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * Groups a list of credit-card banks and a list of debit-card banks. The accessors are named
 * getCreditCard, setCreditCard, getDebitCard and setDebitCard rather than after the fields, so
 * binding by accessor name and by field name use different names.
 */
public class BankList extends BaseBean{

    private static final long serialVersionUID = 1L;
    private List<CreditCardBanks> creditCardBanks;
    private List<DebitCardBanks> debitCardBanks;

    /**
     * Returns the stored list itself, so changes made to it by a caller show up in this bean.
     */
    public List<CreditCardBanks> getCreditCard() {
        return creditCardBanks;
    }

    public List<DebitCardBanks> getDebitCard() {
        return debitCardBanks;
    }

    public void setCreditCard(List<CreditCardBanks> creditCardBanks) {
        this.creditCardBanks = creditCardBanks;
    }

    public void setDebitCard(List<DebitCardBanks> debitCardBanks) {
        this.debitCardBanks = debitCardBanks;
    }

}
