/*
 * Wraps an Apache Commons Net FTPClient to connect, to download and upload files with resume, and
 * to build remote directory trees. A caller connects first, then calls download or upload on the
 * same public client, and disconnects at the end. Each transfer first runs prepareDataChannel to
 * pick active or passive mode. Remote names are passed as the GBK bytes of the name re-read as
 * ISO-8859-1 characters. Results are int status codes from the constants at the end of the class.
 * The upload and download codes reuse the same numbers, so a code only means something next to the
 * method that returned it.
 */
package com.jalrera.xumi.common;

import com.jalrera.xumi.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.InetAddress;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Ftp操作类
 */
public class FtpHelper {

    /**
     * Shared connection used by every method; its working directory, transfer mode and file type
     * persist from one call to the next.
     */
    public FTPClient client;

    public FtpHelper() {
        client = new FTPClient();
        // 输出命令日志时隐藏登录密码
        client.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));
    }

    /**
     * 连接ftp服务器并登录
     */
    public boolean connect(String hostname, int port, String username, String password) throws IOException {
        // Connection errors surface as IOException; a negative greeting reply or a refused login
        // disconnects and returns false instead.
        client.connect(hostname, port);
        client.setControlEncoding("GBK");
        if (FTPReply.isPositiveCompletion(client.getReplyCode())) {
            if (client.login(username, password)) {
                return true;
            }

        }
        disconnect();
        return false;
    }

    public boolean connect(String hostname, String username, String password) throws IOException {
        Logger.debug("FtpClient", "connect()");
        // Works like the four-argument version, but resolves the host name first and connects on
        // the client's default port.
        client.connect(InetAddress.getByName(hostname));
        client.setControlEncoding("GBK");
        if (FTPReply.isPositiveCompletion(client.getReplyCode())) {
            if (client.login(username, password)) {
                return true;
            }
        }
        disconnect();
        return false;
    }

    private void prepareDataChannel() throws IOException {
        // Tries active mode first and probes it with a directory listing. A null or empty result
        // switches to passive mode, so a server whose current directory holds no subdirectories
        // also ends up in passive mode.
        client.enterLocalActiveMode();
        //主动模式下获取文件目录为null
        FTPFile[] ftpFiles = client.listDirectories();
        if (ftpFiles == null || ftpFiles.length == 0) {
            client.enterLocalPassiveMode();
        }
    }

    /**
     * 从远程服务器下载文件
     */
    public int download(String remote, String local) throws IOException {
        prepareDataChannel();
        // Binary type keeps the file bytes unchanged during the transfer.
        client.setFileType(FTP.BINARY_FILE_TYPE);
        long result = 0;

        // 先判断服务器文件是否存在
        FTPFile[] files = client.listFiles(new String(
                remote.getBytes("GBK"), "iso-8859-1"));
        // Any result other than exactly one listing entry is treated as a missing remote file and
        // returns code 0.
        if (files.length != 1) {
            Logger.debug("FtpClient", "远程文件不存在");
            return DOWNLIAD_FAIL_REMOTE_NOT_EXIST;
        }

        long remoteSize = files[0].getSize();
        File f = new File(local);
        // 本地文件不存在
        if (!f.exists()) {
            // Cuts the local path after its last slash to get the parent directory, e.g.
            // "/sdcard/a/b.apk" gives "/sdcard/a/", which is created before the empty file.
            String localPath = local.substring(0,
                    local.lastIndexOf("/") + 1);
            File filePath = new File(localPath);
            filePath.mkdirs();
            f.createNewFile();
            OutputStream out = new FileOutputStream(f);
            InputStream in = null;
            try {
                in = client
                        .retrieveFileStream(new String(remote.getBytes("GBK"), "iso-8859-1"));
                byte[] bytes = new byte[1024];
                // Progress is counted in hundredths of the remote size. E.g. 5000 bytes gives a
                // step of 50, so after 500 bytes process is 10 and is logged, since only multiples
                // of 10 are logged. The max keeps step at 1 for files under 100 bytes, so the
                // division never divides by zero.
                long step = Math.max(remoteSize / 100, 1);
                long process = 0;
                long localSize = 0;
                int c;
                while ((c = in.read(bytes)) != -1) {
                    out.write(bytes, 0, c);
                    localSize += c;
                    long nowProcess = localSize / step;
                    if (nowProcess > process) {
                        process = nowProcess;
                        if (process % 10 == 0)
                            Logger.debug("FtpClient", "下载进度：" + process);
                    }
                }
            } finally {
                out.close();
                if (in != null) {
                    in.close();
                }
            }
            // Must come after the streams are closed, because the server's final transfer reply is
            // read only here; its result decides between the complete-success code 4 and the
            // complete-fail code 5.
            boolean completed = client.completePendingCommand();
            if (completed) {
                result = DOWNLIAD_COMPLTE_SUCCESS;
            } else {
                result = DOWNLIAD_COMPLTE_FAIL;
            }
        } else {
            long localSize = f.length();
            // 判断本地文件大小是否大于远程文件大小
            if (localSize >= remoteSize) {
                Logger.debug("FtpClient", "本地文件大于远程文件，下载中止");
                return DOWNLIAD_FAIL_LOCAL_LARGER;
            }

            // 进行断点续传，并记录状态
            FileOutputStream out = new FileOutputStream(f, true);
            InputStream in = null;
            try {
                // 进行断点续传，并记录状态
                client.setRestartOffset(localSize);
                in = client.retrieveFileStream(new String(remote.getBytes("GBK"), "iso-8859-1"));
                byte[] bytes = new byte[1024];
                long step = Math.max(remoteSize / 100, 1);
                // Progress starts from the bytes already on disk, so the count continues instead
                // of restarting at zero.
                long process = localSize / step;
                int c;
                while ((c = in.read(bytes)) != -1) {
                    out.write(bytes, 0, c);
                    localSize += c;
                    long nowProcess = localSize / step;
                    if (nowProcess > process) {
                        process = nowProcess;
                        if (process % 10 == 0)
                            Logger.debug("FtpClient", "下载进度：" + process);
                    }
                }
            } finally {
                out.close();
                if (in != null) {
                    in.close();
                }
            }
            boolean completed = client.completePendingCommand();
            if (completed) {
                // A resumed download returns its own pair of codes, 2 or 3, distinct from the 4 or
                // 5 of a fresh download.
                result = DOWNLOAD_CONTINUE_SUCCESS;
            } else {
                result = DOWNLOAD_CONTINUE_FAIL;
            }
        }
        return (int) result;
    }

    /**
     * 上传本地文件到服务器，断点续传
     */
    public int upload(String local, String remote) throws IOException {
        // Stays 0 when directory creation fails, which is the value of UPLOAD_NEW_DIRECTORY_FAIL.
        int status = 0;

        // 选择数据传输模式
        prepareDataChannel();
        client.setFileType(FTP.BINARY_FILE_TYPE);
        client.setControlEncoding("GBK");
        String remoteFileName = remote;
        // 对远程目录的处理
        if (remote.contains("/")) {
            // Only the last path segment is used from here on. Except for a path directly under
            // the root, createDirectory leaves the working directory inside the target folder.
            remoteFileName = remote.substring(remote.lastIndexOf("/") + 1);
            // 创建服务器远程目录结构，创建失败直接返回
            if (createDirectory(remote, client) == UPLOAD_NEW_DIRECTORY_FAIL) {
                return status;
            }
        }
        FTPFile[] files = client.listFiles(new String(
                remoteFileName.getBytes("GBK"), "iso-8859-1"));
        // 如果远程文件存在
        if (files.length == 1) {
            long remoteSize = files[0].getSize();
            File f = new File(local);
            long localSize = f.length();
            // Equal sizes mean the file is already there; a bigger remote file is left alone.
            if (remoteSize == localSize) {
                return UPLOAD_FILE_EXITS;
            } else if (remoteSize > localSize) {
                return UPLOAD_REMOTE_FILE_BIGGER;
            }

            // 尝试移动文件内读取指针,实现断点续传
            status = uploadFile(remoteFileName, f, client, remoteSize);
            // 如果断点续传没有成功，则删除服务器上文件，重新上传
            if (status == UPLOAD_FROM_BREAK_FAILD) {
                boolean flag = client.deleteFile(remoteFileName);
                if (!flag)
                    return UPLOAD_DELETE_FAILD;
                //重新上传到远程文件
                status = uploadFile(remoteFileName, f, client, 0);
            }
        } else {
            status = uploadFile(remoteFileName, new File(local), client, 0);
        }
        return status;
    }

    /**
     * 断开与远程服务器的连接
     */
    public void disconnect() throws IOException {
        if (client.isConnected()) {
            client.disconnect();
        }
    }

    /**
     * 创建服务器远程目录结构，创建失败直接返回
     */
    public int createDirectory(String remote, FTPClient ftpClient)
            throws IOException {
        // Keeps everything up to the last slash, e.g. "/a/b/f.txt" gives "/a/b/". The root "/" and
        // a directory that can be entered directly need no creation.
        String directory = remote.substring(0, remote.lastIndexOf("/") + 1);
        if (!directory.equalsIgnoreCase("/")
                && !ftpClient.changeWorkingDirectory(new String(directory
                .getBytes("GBK"), "iso-8859-1"))) {
            // 如果远程目录不存在，则逐级创建远程服务器目录
            int start = 0;
            int end = 0;
            if (directory.startsWith("/")) {
                start = 1;
            }
            end = directory.indexOf("/", start);
            // Walks the path one segment at a time, entering each level and creating it when
            // entering fails. For "/a/b/" it handles "a" (start 1, end 3) and then "b" (start 4,
            // end 5). The next indexOf returns -1, which is not above start 6, so the loop ends.
            while (true) {
                String subDirectory = new String(remote.substring(start, end)
                        .getBytes("GBK"), "iso-8859-1");
                // 先进入下级目录看能不能成功，如果不能成功则该目录不存在。
                if (!ftpClient.changeWorkingDirectory(subDirectory)) {
                    if (ftpClient.makeDirectory(subDirectory)) {
                        ftpClient.changeWorkingDirectory(subDirectory);
                    } else {
                        Logger.debug("FtpClient", "创建目录失败");
                        return UPLOAD_NEW_DIRECTORY_FAIL;
                    }
                }

                start = end + 1;
                end = directory.indexOf("/", start);

                // 检查所有目录是否创建完毕
                if (end <= start) {
                    break;
                }
            }
        }
        return UPLOAD_NEW_DIRECTORY_SUCCESS;
    }

    /**
     * 上传文件到服务器,新上传和断点续传
     */
    public int uploadFile(String remoteFile, File localFile,
                          FTPClient ftpClient, long offset) throws IOException {
        long result = 0;
        // 记录进度
        long step = Math.max(localFile.length() / 100, 1);
        long process = 0;
        long localreadbytes = 0;
        RandomAccessFile raf = new RandomAccessFile(localFile, "r");
        OutputStream out = null;
        try {
            if (offset > 0) {
                // With a positive offset, the server is told where to resume before the append
                // stream opens. The local reader seeks to the same offset below, so both sides
                // line up.
                ftpClient.setRestartOffset(offset);
            }
            out = ftpClient.appendFileStream(new String(remoteFile
                    .getBytes("GBK"), "iso-8859-1"));
            ftpClient.getReplyCode();
            // 如果是断点续传
            if (offset > 0) {
                process = offset / step;
                raf.seek(offset);
                localreadbytes = offset;
            }
            byte[] bytes = new byte[1024];
            int c;
            while ((c = raf.read(bytes)) != -1) {
                out.write(bytes, 0, c);
                localreadbytes += c;
                if (localreadbytes / step != process) {
                    process = localreadbytes / step;
                    Logger.debug("FtpClient", "上传进度:" + process);
                }
            }
            out.flush();
        } finally {
            raf.close();
            if (out != null) {
                out.close();
            }
        }
        // Reads the final server reply after the streams are closed. The offset decides whether it
        // maps to the resume codes 6 and 7 or to the new-upload codes 2 and 3.
        boolean completed = ftpClient.completePendingCommand();
        if (offset > 0) {
            if (completed) {
                result = UPLOAD_FROM_BREAK_SUCCESS;
            } else {
                result = UPLOAD_FROM_BREAK_FAILD;
            }
        } else {
            if (completed) {
                result = UPLOAD_NEW_SUCCESS;
            } else {
                result = UPLOAD_NEW_FAIL;
            }
        }
        return (int) result;
    }

    //新增上传失败
    public final static int UPLOAD_NEW_FAIL = 3;

    //新增上传成功
    public final static int UPLOAD_NEW_SUCCESS = 2;

    //删除failed
    public final static int UPLOAD_DELETE_FAILD = 8;

    //断点上传faild
    public final static int UPLOAD_FROM_BREAK_FAILD = 7;

    // 断点上传成功
    public final static int UPLOAD_FROM_BREAK_SUCCESS = 6;

    // 上传文件存在
    public final static int UPLOAD_FILE_EXITS = 4;

    // 远程文件比本地文件大
    public final static int UPLOAD_REMOTE_FILE_BIGGER = 5;

    // 远程服务器目录创建成功
    public final static int UPLOAD_NEW_DIRECTORY_SUCCESS = 1;

    // 远程服务器目录创建失败
    public final static int UPLOAD_NEW_DIRECTORY_FAIL = 0;

    // 下载文件失败，因为远程文件不存在
    public final static int DOWNLIAD_FAIL_REMOTE_NOT_EXIST = 0;

    // 本地文件不小于远程文件，下载中止
    public final static int DOWNLIAD_FAIL_LOCAL_LARGER = 1;

    // 断点续传下载成功
    public final static int DOWNLOAD_CONTINUE_SUCCESS = 2;

    // 断点续传下载失败
    public final static int DOWNLOAD_CONTINUE_FAIL = 3;

    // 新下载完成
    public final static int DOWNLIAD_COMPLTE_SUCCESS = 4;

    // 新下载失败
    public final static int DOWNLIAD_COMPLTE_FAIL = 5;
}
