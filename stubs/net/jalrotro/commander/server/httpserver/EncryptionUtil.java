// Stand-in for the maker's encryption of the password-reset token (getPasswordToken): only the maker holds the
// key that turns what the player shows into the token that unlocks it, so no key is made here and this always
// refuses; the reset path stays closed.
package net.jalrotro.commander.server.httpserver;

public class EncryptionUtil {
    public static String encrypt(String text) throws Exception {
        throw new Exception("password reset needs the maker's key, which is not here");
    }
}
