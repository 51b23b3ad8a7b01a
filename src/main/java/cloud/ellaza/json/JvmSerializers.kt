/*
 * Lets @Contextual java.time.Instant fields round-trip as ISO-8601 strings by registering a
 * contextual serializer on a module builder the caller supplies.
 */
package cloud.ellaza.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.*
import kotlinx.serialization.encoding.*
import kotlinx.serialization.modules.SerializersModuleBuilder
import java.time.Instant

/** Writes an [Instant] as its ISO-8601 text. */
private object InstantSerializer : KSerializer<Instant> {
  override val descriptor = PrimitiveSerialDescriptor("java.time.Instant", PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: Instant) = encoder.encodeString(value.toString())

  /**
   * Reads back what serialize writes, such as 1970-01-01T00:00:00Z; any other text makes
   * Instant.parse throw.
   */
  override fun deserialize(decoder: Decoder): Instant = Instant.parse(decoder.decodeString())
}

fun registerDefaultJvmSerializers(builder: SerializersModuleBuilder) {
  builder.contextual(Instant::class, InstantSerializer)
}
