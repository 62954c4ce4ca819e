/*
 * Keeps two class-keyed maps, one of serializers and one of deserializers, and each registration
 * removes the type from the other map. The constructor preloads deserializers for String, Boolean
 * and Date from shared static instances. registerSerializer returns this so calls can be chained.
 */
package unnamed;

import java.util.Date;
import java.util.HashMap;

/**
 * Registry of encoders keyed by class, with built-in ones for String, Boolean and Date.
 */
public final class TypeAdapterRegistry implements ConfigBuilder
{
	public static final MapEntryEncoder DEFAULT_CONVERTER;
	public static final TypeAdapterFactory2 STRING_ADAPTER;
	public static final TypeAdapterFactory2 BOOLEAN_ADAPTER;
	public static final DateAdapter DATE_ADAPTER;

	static 
	{
		{
			DEFAULT_CONVERTER = new MapEntryEncoder(0);
			STRING_ADAPTER = new TypeAdapterFactory2(0);
			BOOLEAN_ADAPTER = new TypeAdapterFactory2(1);
			DATE_ADAPTER = new DateAdapter();
		}
	}

	public final HashMap serializers = new HashMap();
	public final HashMap deserializers = new HashMap();
	
	/**
	 * Every registry shares the same static default encoder instance.
	 */
	public final MapEntryEncoder defaultAdapter = DEFAULT_CONVERTER;
	public boolean serializeNulls = false;

	public TypeAdapterRegistry()
	{
		this.deserializers.put(String.class, STRING_ADAPTER);
		this.serializers.remove(String.class);
		this.deserializers.put(Boolean.class, this.BOOLEAN_ADAPTER);
		this.serializers.remove(Boolean.class);
		this.deserializers.put(Date.class, this.DATE_ADAPTER);
		this.serializers.remove(Date.class);
	}

	public final ConfigBuilder registerSerializer(Class type, ObjectEncoder serializer)
	{
		// Registering a serializer for String, for example, drops the built-in String deserializer
		// for that registry.
		this.serializers.put(type, serializer);
		this.deserializers.remove(type);
		return this;
	}
}
