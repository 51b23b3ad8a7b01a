package cloud.ellaza.json

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * Default JSON serializer: ignores unknown keys, encodes default values and registers the default JVM serializers.
 */
val DefaultKotlinxJson: Json = Json {
    // Unknown keys are skipped instead of failing decoding.
    ignoreUnknownKeys = true
    // Properties equal to their defaults are still written.
    encodeDefaults = true
    serializersModule = SerializersModule {
      registerDefaultJvmSerializers(this)
    }
}

/**
 * Pretty-printing variant of [DefaultKotlinxJson].
 */
val PrettyKotlinxJson: Json = Json(DefaultKotlinxJson) {
  // Inherits every setting of DefaultKotlinxJson, including its serializers module.
  @OptIn(ExperimentalSerializationApi::class)
  prettyPrint = true
}
