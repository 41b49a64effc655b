/*
 * Plain holder that pairs an integer result type with a BaseResult, without Gson annotations;
 * toString embeds the BaseResult's own toString.
 */
package app.wallet;

public class BaseViewModelResult {

    /**
     * Defaults to 0 until setResultType is called; this class gives no meaning to particular
     * values.
     */
    private int resultType;
    private BaseResult baseResult;

    public BaseResult getBaseResult() {
        return this.baseResult;
    }

    public int getResultType() {
        return this.resultType;
    }

    public void setBaseResult(BaseResult baseResult) {
        this.baseResult = baseResult;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    @Override
    public String toString() {
        return "BaseViewModelResult{" +
                "resultType=" + resultType +
                ", baseResult=" + baseResult +
                '}';
    }

}
