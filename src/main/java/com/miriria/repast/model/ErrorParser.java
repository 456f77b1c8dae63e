/*
 * Contract for reading an error-code stream into ErrorModel rows.
 */
package com.miriria.repast.model;

import java.io.InputStream;
import java.util.List;

public interface ErrorParser {

    public List<ErrorModel> parse(InputStream in) throws Exception;
}
