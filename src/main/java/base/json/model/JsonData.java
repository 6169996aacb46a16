package base.json.model;

import java.util.LinkedHashMap;

/**
 * A JSON object value: its entries keep their order, and Gson writes it as that object.
 */
public class JsonData extends LinkedHashMap<String, Object> {
}
