// Stand-in for the Parse SDK's ParseFile: a named run of bytes. Saving keeps the bytes in the
// app's files dir (parse-files/) once Parse is initialized, else in memory, and gives the file a
// url under the server address; reading gives the bytes back from where they are kept.
package com.parse;

import com.parse.boltsinternal.Task;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ParseFile {
    private final String name;
    private byte[] data;
    private File stored;
    private String url;

    public ParseFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    /** Where the saved file is found; empty before it is saved. */
    public String getUrl() {
        synchronized (ParseStore.LOCK) {
            return url == null ? "" : url;
        }
    }

    public Task<Void> saveInBackground() {
        return Task.call(() -> {
            save();
            return null;
        });
    }

    public Task<byte[]> getDataInBackground() {
        return Task.call(() -> {
            File f;
            synchronized (ParseStore.LOCK) {
                if (data != null) return data.clone();
                f = stored;
            }
            try (InputStream in = new FileInputStream(f)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toByteArray();
            } catch (IOException e) {
                throw new ParseException(ParseException.OBJECT_NOT_FOUND, "File not found: " + name);
            }
        });
    }

    void save() throws ParseException {
        synchronized (ParseStore.LOCK) {
            if (url != null) return;
            String storedName = ParseStore.newId(32) + "_" + name;
            File dir = ParseStore.filesDir();
            if (dir != null) {
                File f = new File(dir, "parse-files/" + storedName);
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    out.write(data);
                } catch (IOException e) {
                    throw new ParseException(e);
                }
                stored = f;
                data = null;
            }
            String server = Parse.getServer();
            url = (server != null ? server : "http://localhost/parse/") + "files/" + storedName;
        }
    }
}
