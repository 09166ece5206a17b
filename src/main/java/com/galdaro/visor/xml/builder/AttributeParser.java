package com.galdaro.visor.xml.builder;

/**
 * Base of the attribute parsers. A subclass overrides either map or parse; map hands on to parse.
 */
public abstract class AttributeParser implements ObjectMapper
{

    public Object map(Object obj)
    {
        return parse(obj);
    }

    public Object parse(Object obj)
    {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " overrides map, not parse");
    }

    /**
     * Reads a comma separated list of article ids; null gives null. A malformed id throws
     * NumberFormatException.
     */
    protected int[] parseArticleIds(String value)
    {
        if(value == null)
            return null;
        String[] parts = value.split(",");
        int[] ids = new int[parts.length];
        for(int i = 0; i < parts.length; i++)
            ids[i] = Integer.parseInt(parts[i].trim());
        return ids;
    }
}
