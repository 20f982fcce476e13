// Build tool written for this project: writes the Dropbox SDK trust list for the local server.
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

/**
 * Writes the Dropbox SDK's trust list (com/dropbox/core/trusted-certs.raw: [u16 length][DER
 * certificate]..., ended by u16 0) holding the local server's certificate.
 * Arguments: key store (PKCS12), its password, the file to write.
 */
public class DropboxTrustedCerts {
    public static void main(String[] args) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            store.load(in, args[1].toCharArray());
        }
        byte[] der = store.getCertificate("local").getEncoded();
        Files.createDirectories(Paths.get(args[2]).getParent());
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(args[2]))) {
            out.writeShort(der.length);
            out.write(der);
            out.writeShort(0);
        }
    }
}
