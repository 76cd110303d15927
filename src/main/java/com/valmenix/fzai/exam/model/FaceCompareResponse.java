package com.valmenix.fzai.exam.model;

/**
 * Answer of the in-exam face check: success means the face matches.
 */
public class FaceCompareResponse extends BaseResp {
}
