/*
 * Writes a TimeZone to JSON as a plain string holding its zone ID rather than as a structured
 * object.
 */
package com.ixrovio.library.data.serialization;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.TimeZone;

public final class TimeZoneSerializer extends JsonSerializer<TimeZone> {
  @Override
  public void serialize(TimeZone value, JsonGenerator generator, SerializerProvider serializerProvider) throws IOException {
    // For example, a zone whose ID is "UTC" is written as "UTC".
    generator.writeString(value.getID());
  }
}
