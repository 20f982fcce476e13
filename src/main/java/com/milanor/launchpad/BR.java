/*
 * Gives each data-binding variable name a small int id, running without gaps from 0 to 65, so the
 * variable can be referred to by number instead of by its name string. Each value is also an index
 * into DataBinderMapper.InnerBrLookup.sKeys, so the two lists must keep the same order and length.
 */
package com.milanor.launchpad;

public class BR {
  /**
   * Id 0 belongs to _all, the first entry of the name table, so convertBrIdToString(0) returns
   * "_all".
   */
  public static final int _all = 0;

  public static final int adfsLogin = 1;

  public static final int alternativeLogin = 2;

  public static final int app = 3;

  public static final int approveClickListener = 4;

  public static final int attachmentIcon = 5;

  public static final int attachmentName = 6;

  public static final int attachmentSize = 7;

  public static final int classOwner = 8;

  public static final int comment = 9;

  public static final int count = 10;

  public static final int deleteMessageClickListener = 11;

  public static final int description = 12;

  public static final int displayName = 13;

  public static final int downVote = 14;

  public static final int downVoteClickListener = 15;

  public static final int edit = 16;

  public static final int editMessageClickListener = 17;

  public static final int editMessageDoneClickListener = 18;

  public static final int editorActionListener = 19;

  public static final int emailFieldVisible = 20;

  public static final int enableVoteClickListener = 21;

  public static final int faceLogin = 22;

  public static final int fileAttachmentClickListener = 23;

  public static final int folder = 24;

  public static final int folderVisible = 25;

  public static final int googleLogin = 26;

  public static final int hasEditDeletePermission = 27;

  public static final int hasFileAttachments = 28;

  public static final int hasPoll = 29;

  public static final int hasVideoAttachments = 30;

  public static final int hideRememberPassword = 31;

  public static final int icon = 32;

  public static final int lastModified = 33;

  public static final int lessonVisible = 34;

  public static final int level = 35;

  public static final int modifiedOn = 36;

  /**
   * Ids follow the name table position by position; for example, sKeys[37] is "name", which
   * matches this constant.
   */
  public static final int name = 37;

  public static final int option = 38;

  public static final int owner = 39;

  public static final int pollClickListener = 40;

  public static final int pollQuestion = 41;

  public static final int pollResultsClickListener = 42;

  public static final int qrCodeLogin = 43;

  public static final int rejectClickListener = 44;

  public static final int removeFileAttachmentClickListener = 45;

  public static final int removePollClickListener = 46;

  public static final int removeVideoAttachmentClickListener = 47;

  public static final int repliesCount = 48;

  public static final int showAnswerPoll = 49;

  public static final int showApprovalPending = 50;

  public static final int showApprove = 51;

  public static final int showEnableVote = 52;

  public static final int showResults = 53;

  public static final int showSchoolCode = 54;

  public static final int showVote = 55;

  public static final int sso = 56;

  public static final int title = 57;

  public static final int titleChangeEnabled = 58;

  public static final int unicEnabled = 59;

  public static final int unicLogin = 60;

  public static final int upVote = 61;

  public static final int upVoteClickListener = 62;

  public static final int videoAttachmentClickListener = 63;

  public static final int videoThumbnail = 64;

  /**
   * Highest id. The name table holds 66 entries, so 65 is the last index convertBrIdToString
   * accepts, and a new variable would take 66 and need its name appended to sKeys.
   */
  public static final int viewModel = 65;
}
