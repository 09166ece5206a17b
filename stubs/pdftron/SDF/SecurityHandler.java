// Stand-in for the PDFNet SDK (a proprietary PDF renderer that no registry serves): the standard
// password security of a document. It only keeps the password and permissions it is given.
package pdftron.SDF;

public class SecurityHandler {

    private String userPassword;
    private int permissions;

    public void changeUserPassword(String password) {
        userPassword = password;
    }

    public void setPermission(int permission, boolean allow) {
        if (allow) {
            permissions |= 1 << permission;
        } else {
            permissions &= ~(1 << permission);
        }
    }
}
