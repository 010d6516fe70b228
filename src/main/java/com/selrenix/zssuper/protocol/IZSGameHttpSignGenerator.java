package com.selrenix.zssuper.protocol;

/**
 * A request that can sign itself and write itself as JSON.
 */
public interface IZSGameHttpSignGenerator {

    String generateSignString(String method, String url);

    String toJsonObject();
}
