/*
 * Validates one text field against configured rules: validate trims the input and returns every
 * violated rule as a ValidationError list, empty when the value passes. Length and byte-length
 * checks each add their own error, while at most one character-class or regex error is added per
 * call. isValid uses findLengthViolations, so it reflects length rules only, not character classes
 * or the regex.
 */
package app.validation;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Validator {
  /**
   * Zero, the default, disables each numeric limit; a check runs only when its limit is above
   * zero.
   */
  private int maxLength;
  private int minLength;
  private int minByteLength;
  private int maxByteLength;
  private boolean asciiOnly;
  private boolean extendedAsciiOnly;
  private boolean alphaOnly;
  private boolean alphanumericOnly;
  private boolean numericOnly;
  private boolean required;
  private int exactLength;
  private String regex;

  public int getMaxLength() {
    return maxLength;
  }

  /**
   * Returns the pattern of the first enabled flag in the order ASCII, extended ASCII,
   * alphanumeric, alpha, numeric, else the custom regex, which may be null. validate matches with
   * matches(), so the whole string must fit either way.
   */
  public String getPattern() {
    if (asciiOnly) {
      return "^[\\x20-\\x7E]*$";
    }
    else if (extendedAsciiOnly) {
      return "^[\\x20-\\xFF]*$";
    } else if (alphanumericOnly) {
      return "^[a-zA-Z0-9]*"; 
    } else if (alphaOnly) {
      return "^[a-zA-Z]*$";
    }
    else if (numericOnly) {
      return "^[0-9]*$";
    }
    else {
      return regex;
    }
  }

  /**
   * A value breaking the pattern or regex still passes here. The argument must be non-null because
   * it is trimmed first.
   */
  public boolean isValid(final String value) {
    return findLengthViolations(value).size() == 0;
  }

  public void setMaxLength(final int maxLength) {
    this.maxLength = maxLength;
  }

  public void setNumeric(final boolean numericOnly) {
    this.numericOnly = numericOnly;
  }

  public void setRegex(final String regex) {
    this.regex = regex;
  }

  public void setRequired(final boolean required) {
    this.required = required;
  }

  public void setExactLength(final int exactLength) {
    this.exactLength = exactLength;
  }

  public List<ValidationError> validate(final String textVal) {
    final List<ValidationError> errors = new ArrayList<ValidationError>();
    // Trimming happens before any check, so null input throws and surrounding spaces never count:
    // "  ab " has length 2.
    final String value = textVal.trim();
    if (required) {
      if (value == null || value.length() <= 0) {
        errors.add(ValidationError.REQUIRED);
      }
    }
    // Minimum length and minimum byte length apply only when required is set, so a short optional
    // value passes; maximum limits always apply.
    if (minLength > 0 && value.length() < minLength && required) {
      errors.add(ValidationError.LESS_THAN_LENGTH);
    }
    if (maxLength > 0 && value.length() > maxLength) {
      errors.add(ValidationError.GREATER_THAN_LENGTH);
    }
    // Here exactLength applies even to an optional field, so an empty optional value with
    // exactLength 4 fails. findLengthViolations checks it only when required.
    if (exactLength > 0 && value.length() != exactLength) {
      errors.add(ValidationError.NOT_SPECIFIC_LENGTH);
    }
    if (minByteLength > 0 && TextUtil.byteLength(value) < minByteLength && required) {
      errors.add(ValidationError.LESS_THAN_BYTE_LENGTH);
    }
    if (maxByteLength > 0 && TextUtil.byteLength(value) > maxByteLength) {
      errors.add(ValidationError.GREATER_THAN_BYTE_LENGTH);
    }

    // Every branch matches against getPattern(), the first enabled flag's pattern, so with several
    // flags set only that pattern is tested and only its error can be added. The regex branch runs
    // only when no flagged pattern fails.
    if (asciiOnly && !Pattern.compile(getPattern(), Pattern.CASE_INSENSITIVE).matcher(value).matches()) {
      errors.add(ValidationError.NOT_ASCII);
    }
    else if (extendedAsciiOnly && !Pattern.compile(getPattern(), Pattern.CASE_INSENSITIVE).matcher(value).matches()) {
      errors.add(ValidationError.NOT_EXTENDED_ASCII);
    }
    else if (alphanumericOnly && !Pattern.compile(getPattern(), Pattern.CASE_INSENSITIVE).matcher(value).matches()) {
      errors.add(ValidationError.NOT_ALPHANUMERIC);
    }
    else if (alphaOnly && !Pattern.compile(getPattern(), Pattern.CASE_INSENSITIVE).matcher(value).matches()) {
      errors.add(ValidationError.NOT_ALPHA);
    }
    else if (numericOnly && !Pattern.compile(getPattern(), Pattern.CASE_INSENSITIVE).matcher(value).matches()) {
      errors.add(ValidationError.NOT_NUMERIC);
    }
    else if (regex != null && regex.length() > 0
        && (required || (!required && value != null && value.length() > 0))) {
      if (!Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(value).matches()) {
        errors.add(ValidationError.NOT_MATCH_REGEX);
      }
    }

    return errors;
  }

  /**
   * Runs the same trimmed length and byte-length checks as validate, but counts exactLength only
   * when required: optional, exactLength 4, input "ab" gives no error here.
   */
  public List<ValidationError> findLengthViolations(final String textVal) {
    final List<ValidationError> errors = new ArrayList<ValidationError>();
    String value = null;
    value = textVal.trim();
    if (required) {
      if (value == null || value.length() <= 0) {
        errors.add(ValidationError.REQUIRED);
      }
    }
    if (minLength > 0 && value.length() < minLength && required) {
      errors.add(ValidationError.LESS_THAN_LENGTH);
    }
    if (maxLength > 0 && value.length() > maxLength) {
      errors.add(ValidationError.GREATER_THAN_LENGTH);
    }
    if (exactLength > 0 && value.length() != exactLength && required) {
      errors.add(ValidationError.NOT_SPECIFIC_LENGTH);
    }
    if (minByteLength > 0 && TextUtil.byteLength(value) < minByteLength && required) {
      errors.add(ValidationError.LESS_THAN_BYTE_LENGTH);
    }
    if (maxByteLength > 0 && TextUtil.byteLength(value) > maxByteLength) {
      errors.add(ValidationError.GREATER_THAN_BYTE_LENGTH);
    }
    return errors;
  }

  public enum ValidationError {
    REQUIRED,
    NOT_ASCII,
    NOT_EXTENDED_ASCII,
    NOT_ALPHANUMERIC,
    NOT_ALPHA,
    NOT_NUMERIC,
    LESS_THAN_LENGTH,
    GREATER_THAN_LENGTH,
    NOT_SPECIFIC_LENGTH,
    LESS_THAN_BYTE_LENGTH,
    GREATER_THAN_BYTE_LENGTH,
    NOT_MATCH_REGEX
  }
}
