package app.util2;

import java.util.List;

/**
 * Checks a new password against the server's complexity rules.
 */
public interface PasswordChecker {

    /**
     * Returns the numbers of the rules the password fails; an empty list means it passes.
     */
    List<Integer> checkPassword(String password);
}
