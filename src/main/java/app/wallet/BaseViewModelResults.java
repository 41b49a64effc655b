/*
 * Mutable container with three BaseViewModelResult slots, first, second and third, each set and
 * read on its own. A slot that is never set stays null, and nothing here links the slots or orders
 * them.
 */
package app.wallet;

public class BaseViewModelResults {

    private BaseViewModelResult thirdResult;
    private BaseViewModelResult firstResult;
    private BaseViewModelResult secondResult;

    public BaseViewModelResult getThirdResult() {
        return this.thirdResult;
    }

    public BaseViewModelResult getFirstResult() {
        return this.firstResult;
    }

    public BaseViewModelResult getSecondResult() {
        return this.secondResult;
    }

    public void setThirdResult(BaseViewModelResult thirdResult) {
        this.thirdResult = thirdResult;
    }

    public void setFirstResult(BaseViewModelResult firstResult) {
        this.firstResult = firstResult;
    }

    public void setSecondResult(BaseViewModelResult secondResult) {
        this.secondResult = secondResult;
    }
}
