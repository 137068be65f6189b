package app.voice

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * The app's Gson adapter for android.net.Uri (App registers it): a Uri is written as its string
 * and read back with Uri.parse; JSON null stays null.
 */
class UriDeserializer : JsonDeserializer<Uri>, JsonSerializer<Uri> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Uri? =
        if (json.isJsonNull) null else Uri.parse(json.asString)

    override fun serialize(src: Uri, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.toString())
}
