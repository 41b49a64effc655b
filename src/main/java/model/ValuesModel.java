package model;

/**
 * Three text values in order (MerchantNameImpl: English, Traditional Chinese, default text).
 */
public class ValuesModel {

    private String firstValue;
    private String secondValue;
    private String thirdValue;

    public String getFirstValue() { return firstValue; }
    public void setFirstValue(String firstValue) { this.firstValue = firstValue; }

    public String getSecondValue() { return secondValue; }
    public void setSecondValue(String secondValue) { this.secondValue = secondValue; }

    public String getThirdValue() { return thirdValue; }
    public void setThirdValue(String thirdValue) { this.thirdValue = thirdValue; }
}
