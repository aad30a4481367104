/*
 * Stand-in server (see Portal): the FTP server at ftp.example that FtpUploader sends attachments to, an Apache
 * FtpServer on a free local port with the app's upload account and its /uploads folder. The port is announced
 * over HTTP at ftp.example/port (Groups registers it), which is how FtpUploader finds it from the one setting
 * custo.host. Each finished upload is kept in the table ftp_uploads (name, path of the stored file).
 */
package portal;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

class Ftp {

    /** Starts the FTP server and returns its port. */
    static int start(Portal p) throws Exception {
        File root = Files.createTempDirectory("ftp.example").toFile();
        new File(root, "uploads").mkdirs();
        root.deleteOnExit();

        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());

        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("uploader@ftp.example");
        user.setPassword("FTP_PASSWORD_PLACEHOLDER");
        user.setHomeDirectory(root.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        users.save(user);
        factory.setUserManager(users);

        factory.setFtplets(Collections.singletonMap("uploads", new DefaultFtplet() {
            @Override
            public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) throws java.io.IOException {
                try {
                    String dir = session.getFileSystemView().getWorkingDirectory().getAbsolutePath();
                    File stored = new File(root, dir + "/" + request.getArgument());
                    p.store.insert("ftp_uploads", Store.row("name", request.getArgument(), "path", stored.getPath()));
                } catch (org.apache.ftpserver.ftplet.FtpException e) {
                    throw new java.io.IOException(e);
                }
                return FtpletResult.DEFAULT;
            }
        }));

        FtpServer server = factory.createServer();
        server.start();
        return factory.getListener("default").getPort();
    }
}
