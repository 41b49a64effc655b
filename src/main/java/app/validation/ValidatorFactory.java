package app.validation;

public class ValidatorFactory {

    /**
     * A validator with no rules set; the caller adds them.
     */
    public static Validator create() {
        return new Validator();
    }

    /**
     * The e-mail validator of the refund confirm screen: the same rules as
     * HuaweiCardApi.createEmailValidator (pattern, at most 100 characters, optional).
     */
    public static Validator createValidator() {
        Validator v = create();
        v.setRegex("^[a-z0-9_+.-]+@([a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?\\.)+([a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?)$");
        v.setMaxLength(100);
        v.setRequired(false);
        return v;
    }
}
