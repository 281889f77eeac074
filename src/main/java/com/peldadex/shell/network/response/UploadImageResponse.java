/*
 * Typed CpxResponse whose payload after an image upload is a String.
 */
package com.peldadex.shell.network.response;

import com.peldadex.framework.network.response.CpxResponse;

public class UploadImageResponse extends CpxResponse<String> {

}
