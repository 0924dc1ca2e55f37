/*
 * A multipart body part that writes its bytes to a stream, can name its file and accepts entity
 * callback info.
 */
package library.http.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

import library.http.http.client.multipart.MultipartEntity;

public interface ContentBody extends ContentDescriptor {

    void writeTo(OutputStream out) throws IOException;
    String getFilename();
    void setCallBackInfo(MultipartEntity.CallBackInfo inf);
}
