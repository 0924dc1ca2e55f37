package library.http.http.client.multipart.content;

/**
 * 描述 multipart 中的一段内容。
 */
public interface ContentDescriptor {
}
