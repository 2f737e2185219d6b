/*
 * Serializes a value into a JSON request body. The adapter writes it through a Gson-configured
 * JsonWriter, via a UTF-8 OutputStreamWriter, into an in-memory okio Buffer. The buffered bytes
 * then become a body tagged as UTF-8 application/json.
 */
package app.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

import com.google.gson.stream.JsonWriter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
  private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final Gson gson;
  private final TypeAdapter<T> typeAdapter;

  GsonRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
    this.gson = gson;
    this.typeAdapter = typeAdapter;
  }

  @Override public RequestBody convert(T value) throws IOException {
    Buffer buffer = new Buffer();
    // The charset here must match the one declared in MEDIA_TYPE, or the server would decode the
    // bytes differently from how they were written.
    OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
    JsonWriter jsonWriter = gson.newJsonWriter(writer);
    typeAdapter.write(jsonWriter, value);
    // Closing the JsonWriter also flushes and closes the OutputStreamWriter. Without this,
    // characters still held in the writer would never reach the buffer and the body would be cut
    // short.
    jsonWriter.close();
    return RequestBody.create(MEDIA_TYPE, buffer.z0());
  }
}
