/*
 * Converts server error information into NETSError values whose name has the form "category-code".
 * The integer overload of getResponseCode turns a connection error type into a four-digit
 * category, and handleErrorCode uses it to build six candidate errors. It then picks one of them
 * from the HTTP status and the server's status code, and logs a description of the case it
 * matched. The class holds no state, so calls can be made in any order.
 */
package com.quamera.enets.utils.result;

import com.quamera.enets.logger.CommonLogger;

/**
 * Response Code Processor
 */

public final class ErrorCodeHandler {

    /**
     * Log tag for every CommonLogger call in this class; it resolves to "ErrorCodeHandler".
     */
    private static final String TAG = ErrorCodeHandler.class.getSimpleName();

    /**
     * Retrieves Response Code
     *
     * @param category  first string identifier for response code
     * @param errorCode last two string identifier for response code
     * @param payload   i.e "invalid json payload"
     * @return composed response code from category and result code
     */
    public static NETSError getResponseCode(String category, String errorCode, String payload) {

        // The name is the two parts joined by a hyphen with no checks, so ("2100", "69004") gives
        // "2100-69004". A null part becomes the text "null".
        final String NAME = category + "-" + errorCode;
        return new NETSError(NAME, payload);
    }

    /**
     * Retrieves Response Code
     *
     * @param errorCode  error type used to select the category of the response code
     * @param statusCode last string identifier for response code
     * @param payload    i.e "invalid json payload"
     * @return composed response code from category and result code
     */
    public static NETSError getResponseCode(int errorCode, String statusCode, String payload) {

        String category;

        // Maps the connection error type to a category: 1 gives 2100, 4 gives 2200, 3 gives 2300
        // and 2 gives 2500. Any other value, including 0 and negatives, falls to 1000.
        switch (errorCode) {

            case 1:
                category = "2100";
                break;

            case 4:
                category = "2200";
                break;

            case 3:
                category = "2300";
                break;

            case 2:
                category = "2500";
                break;

            default:
                category = "1000";
                break;
        }

        // For example, getResponseCode(3, "69002", "1") selects "2300" and builds the name
        // "2300-69002" with payload "1".
        final String NAME = category + "-" + statusCode;
        return new NETSError(NAME, payload);
    }

    /**
     * Retrieves Response Code
     *
     * @param result the string identifier for response code
     * @param errMsg i.e "invalid json payload"
     * @return composed response code with error message
     */
    public static NETSError getResponseCode(String result, String errMsg) {
        // The result string is used as the error name unchanged, with no category prefix.
        return new NETSError(result, errMsg);
    }

    /**
     * Retrieves Response Code
     *
     * @param httpStatus HTTP status code returned by the server
     * @param statusCode status code returned by the server
     * @param connError  error type used to select the category of the response code
     * @return composed response code from category and result code
     */
    public static NETSError handleErrorCode(int httpStatus, String statusCode, int connError) {

        // All six candidates are built before the status is examined, so every call creates six
        // NETSError objects and returns one of them. Each candidate shares the category derived
        // from connError and differs only in its code and payload.
        NETSError gickInvalidParamError;
        NETSError gickEncDecError;
        NETSError gickInvalidMsgError;
        NETSError gickMalformPayloadError;
        NETSError gickConnTimeoutError;
        NETSError gickGeneralError;

        NETSError errorResponse;

        // Error Message
        gickInvalidParamError = getResponseCode(connError, "69022", "0");
        gickEncDecError = getResponseCode(connError, "69023", "0");
        gickMalformPayloadError = getResponseCode(connError, "69004", "1");
        gickInvalidMsgError = getResponseCode(connError, "69005", "1");
        gickGeneralError = getResponseCode(connError, "69003", "3");
        gickConnTimeoutError = getResponseCode(connError, "69002", "1");

        // The outer switch picks a branch by HTTP status and most branches then switch on the
        // server status code. Because Java's switch on a String dereferences it, a null statusCode
        // throws NullPointerException in those branches. Only status 501 and unlisted statuses
        // never read it.
        switch (httpStatus) {

            // Worked example: handleErrorCode(400, "E905", 1) matches the malformed-payload case
            // and returns the error named "2100-69004" with payload "1".
            case 400:
                switch (statusCode) {
                    case "E905":
                    case "E03":
                        CommonLogger.i(TAG, "Malform Payload");
                        errorResponse = gickMalformPayloadError;
                        break;

                    case "E906":
                    case "E907":
                        CommonLogger.i(TAG, "RSA/AES Decryption Error");
                        errorResponse = gickEncDecError;
                        break;

                    default:
                        errorResponse = gickGeneralError;
                        break;
                }
                break;

            // Codes E01 and any unlisted code both yield the invalid-parameter error; only E02
            // yields the encryption/decryption error.
            case 401:
                switch (statusCode) {
                    case "E01":
                        CommonLogger.i(TAG, "Security Failure - KeyId / Secret Error");
                        errorResponse = gickInvalidParamError;
                        break;

                    case "E02":
                        CommonLogger.i(TAG, "");
                        errorResponse = gickEncDecError;
                        break;

                    default:
                        CommonLogger.i(TAG, "Signature Encryption Error");
                        errorResponse = gickInvalidParamError;
                        break;
                }
                break;

            // E21 maps to the malformed-payload error and E04 to the encryption/decryption error.
            // The E902 to E904 group and any unlisted code yield the invalid-parameter error.
            case 403:
                switch (statusCode) {
                    case "E902":
                    case "E903":
                    case "E904":
                        CommonLogger.i(TAG, "API key Problem");
                        errorResponse = gickInvalidParamError;
                        break;

                    case "E21":
                        CommonLogger.i(TAG, "Invalid Parameter");
                        errorResponse = gickMalformPayloadError;
                        break;

                    case "E04":
                        CommonLogger.i(TAG, "Signature does not match");
                        errorResponse = gickEncDecError;
                        break;

                    default:
                        errorResponse = gickInvalidParamError;
                        break;
                }
                break;

            // These four statuses share one branch in which the inner switch only chooses the log
            // message; the result is the general error for every code.
            case 404:
            case 421:
            case 429:
            case 503:
                switch (statusCode) {
                    case "E11":
                        CommonLogger.i(TAG, "Unable to hit Remote Server");
                        break;

                    case "E12":
                        CommonLogger.i(TAG, "JMS Error");
                        break;

                    case "E22":
                        CommonLogger.i(TAG, "Service Temporarily Unavailable");
                        break;

                    case "E901":
                        CommonLogger.i(TAG, "Method / URL Not Found");
                        break;

                    case "E908":
                        CommonLogger.i(TAG, "Backend Service Unavailable");
                        break;

                    default:
                        CommonLogger.i(TAG, "Too many request");
                        break;
                }
                errorResponse = gickGeneralError;
                break;

            // E05 maps to the malformed-payload error and E910 to the encryption/decryption error.
            // A match anywhere from E00 to E16 runs each following log call down to E900, so E00
            // writes six messages before returning the general error.
            case 500:
                switch (statusCode) {
                    case "E05":
                        CommonLogger.i(TAG, "Missing required parameter");
                        errorResponse = gickMalformPayloadError;
                        break;

                    // the following cases intentionally fall through
                    case "E00":
                        CommonLogger.i(TAG, "General error");
                    case "E06":
                        CommonLogger.i(TAG, "Threatening content filter found a threat");
                    case "E13":
                        CommonLogger.i(TAG, "Message read error");
                    case "E15":
                        CommonLogger.i(TAG, "Internal security error");
                    case "E16":
                        CommonLogger.i(TAG, "Internal security error");
                    case "E900":
                        CommonLogger.i(TAG, "Error validating security from backend server");
                        errorResponse = gickGeneralError;
                        break;

                    case "E910":
                        CommonLogger.i(TAG, "Signature Error");
                        errorResponse = gickEncDecError;
                        break;

                    default:
                        errorResponse = gickGeneralError;
                        break;
                }
                break;

            case 501:
                CommonLogger.i(TAG, "Not Implemented");
                errorResponse = gickGeneralError;
                break;

            // E14 logs its own message and then continues into the E913 case. Both codes therefore
            // return the invalid-message error, which carries code 69005.
            case 502:
                switch (statusCode) {
                    case "E14":
                        CommonLogger.i(TAG, "Invalid Response Message from Client");
                    case "E913":
                        CommonLogger.i(TAG, "API Gateway response with invalid message");
                        errorResponse = gickInvalidMsgError;
                        break;

                    default:
                        errorResponse = gickGeneralError;
                        break;
                }
                break;

            // E17 logs "Timeout" and continues into the E909 case, so both codes return the
            // connection-timeout error with code 69002.
            case 504:
                switch (statusCode) {
                    case "E17":
                        CommonLogger.i(TAG, "Timeout");
                    case "E909":
                        CommonLogger.i(TAG, "API gateway timeout");
                        errorResponse = gickConnTimeoutError;
                        break;

                    default:
                        errorResponse = gickGeneralError;
                        break;
                }
                break;

            // Every status not listed above, including success codes, returns the general error
            // with code 69003.
            default:
                errorResponse = gickGeneralError;
                break;
        }

        return errorResponse;
    }
}
