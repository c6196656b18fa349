/*
 * Stand-in for the FTP server the app's LogUploader sends its zipped logs to: an Apache FtpServer on 127.0.0.1
 * (a free port) with one user who may write, whose home is a temporary folder. Point AppConfig.ftpHost/ftpPort/
 * ftpUser/ftpPassword at 127.0.0.1, port() and the user and password given here.
 */
package xumi.standin;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

public class StandInFtp {
    private final FtpServer server;
    private final Listener listener;
    private final File home;

    private StandInFtp(FtpServer server, Listener listener, File home) {
        this.server = server;
        this.listener = listener;
        this.home = home;
    }

    public static StandInFtp start(String user, String password) throws IOException, FtpException {
        File home = Files.createTempDirectory("standin-ftp").toFile();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.1");
        listenerFactory.setPort(0);
        Listener listener = listenerFactory.createListener();
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener);
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(home.getAbsolutePath());
        account.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        factory.getUserManager().save(account);
        FtpServer server = factory.createServer();
        server.start();
        return new StandInFtp(server, listener, home);
    }

    public int port() {
        return listener.getPort();
    }

    /** The user's home: uploads land below it (e.g. BreathHealthLog/<userId>/<zip>). */
    public File home() {
        return home;
    }

    public void stop() {
        server.stop();
    }
}
