package serializer;

import we.GsonHelper;

/** GsonHelper under the name that GameRouteLog imports. */
public class JsonConverter extends GsonHelper {
}
