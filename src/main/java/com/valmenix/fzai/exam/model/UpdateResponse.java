package com.valmenix.fzai.exam.model;

/**
 * Answer of the update check: only its code is read (-3 = a newer version).
 */
public class UpdateResponse extends BaseResp {
}
