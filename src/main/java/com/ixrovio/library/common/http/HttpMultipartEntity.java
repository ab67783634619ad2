/*
 * Builds a multipart/form-data request body in memory. The addPart overloads collect parts in
 * insertion order. getContentType gives the header value carrying the random boundary, and getData
 * serializes each part between that boundary and a closing marker. The boundary is fixed for the
 * life of the entity, so the content type and the body must come from the same instance.
 */
package com.ixrovio.library.common.http;

import android.text.TextUtils;

import com.ixrovio.library.common.RecyclingByteArrayOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HttpMultipartEntity {
    private final static char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final String _boundary;
    private final List<HttpMultipart> _parts;

    public HttpMultipartEntity() {
        _boundary = _generateBoundary();
        _parts = new ArrayList<>();
    }

    private String _generateBoundary() {
        StringBuilder buffer = new StringBuilder();
        Random rand = new Random();
        int count = rand.nextInt(11) + 30; // a random size from 30 to 40
        for (int i = 0; i < count; i++){
            buffer.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
        }
        return buffer.toString();
    }

    /**
     * A part added without a filename or MIME type gets only a name in its Content-Disposition
     * header, the form used for plain fields.
     */
    public void addPart(String name, byte[] data){
        HttpMultipart multipart = new HttpMultipart(name, null, null, data);
        _parts.add(multipart);
    }

    public void addPart(String name, String filename, byte[] data) {
        addPart(name, filename, null, data);
    }

    public void addPart(String name, String filename, String mimeType, byte[] data){
        HttpMultipart multipart = new HttpMultipart(name, filename, mimeType, data);
        _parts.add(multipart);
    }

    public String getContentType(){
        return String.format("multipart/form-data; boundary=%1$s", _boundary);
    }

    public byte[] getData() throws IOException {
        // Each part opens with two dashes and the boundary; String.getBytes encodes headers and
        // separators in the platform default charset.
        byte[] boundaryBytes = String.format("--%1$s\r\n", _boundary).getBytes();
        byte[] crlf = "\r\n".getBytes();

        RecyclingByteArrayOutputStream out = new RecyclingByteArrayOutputStream();

        for (HttpMultipart part: _parts) {
            out.write(boundaryBytes);
            String header;
            // An empty or null filename leaves out the filename attribute, so the part reads as a
            // field rather than a file.
            if (TextUtils.isEmpty(part.filename)) {
                header = String.format("Content-Disposition: form-data; name=\"%1$s\"\r\n", part.name);
            } else {
                header = String.format("Content-Disposition: form-data; name=\"%1$s\"; filename=\"%2$s\"\r\n", part.name, part.filename);
            }
            out.write(header.getBytes());

            // The Content-Type line is written only when a type was given, e.g. image/jpeg for a
            // file part.
            if (!TextUtils.isEmpty(part.contentType)) {
                out.write(String.format("Content-Type: %1$s\r\n", part.contentType).getBytes());
            }

            // A blank line ends the part headers, the data follows unchanged, and a CRLF closes
            // the part. For field a with data x, the part is the boundary line,
            // Content-Disposition: form-data; name="a", a blank line, then x.
            out.write(crlf);
            out.write(part.data);
            out.write(crlf);
        }
        // The final boundary gets two trailing dashes to end the body; with no parts, the body is
        // only this line.
        out.write(String.format("--%1$s--\r\n", _boundary).getBytes());

        byte[] result = out.toByteArray();

        return result;
    }

    private final class HttpMultipart{
        public byte[] data;
        public String filename;
        public String contentType;
        public String name;

        public HttpMultipart(String name, String filename, String contentType, byte[] data){
            this.data = data;
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
        }
    }
}
