/*
 * Maps layout resource ids and view tags to data-binding classes, and binding-variable ids back to
 * their names. getLayoutId turns a tag of the form "layout/<name>_0" into a layout id, and
 * getDataBinder turns a layout id plus a view into the matching binding by calling that binding
 * class's static bind method. Both switches cover the same nineteen layouts, so a layout added to
 * one must be added to the other, or one lookup will return null or 0 for it. convertBrIdToString
 * reads InnerBrLookup.sKeys, whose order must match the BR constants.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 15;
  public DataBinderMapper() {
  }
  /**
   * Picks the binding class from layoutId alone and passes the view and component through
   * unchanged to bind. Three layouts bind to classes not named after them: fragment_add_discussion
   * to DiscussionBinding, fragment_login to LoginBinding and fragment_messages to MessageBinding.
   * An id outside the nineteen cases yields null, for example the 0 that getLayoutId returns for
   * an unknown tag.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
                case com.milanor.launchpad.R.layout.app_card: {
                  return com.milanor.launchpad.databinding.AppCardBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.class_item: {
                  return com.milanor.launchpad.databinding.ClassItemBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.drive_file: {
                  return com.milanor.launchpad.databinding.DriveFileBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.drive_file_list: {
                  return com.milanor.launchpad.databinding.DriveFileListBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.file_attachment: {
                  return com.milanor.launchpad.databinding.FileAttachmentBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.folder_card: {
                  return com.milanor.launchpad.databinding.FolderCardBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.folder_item: {
                  return com.milanor.launchpad.databinding.FolderItemBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.fragment_add_discussion: {
                  return com.milanor.launchpad.databinding.DiscussionBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.fragment_login: {
                  return com.milanor.launchpad.databinding.LoginBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.fragment_messages: {
                  return com.milanor.launchpad.databinding.MessageBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.history_action_menu: {
                  return com.milanor.launchpad.databinding.HistoryActionMenuBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.lesson_item: {
                  return com.milanor.launchpad.databinding.LessonItemBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.main_screen: {
                  return com.milanor.launchpad.databinding.MainScreenBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.message_item: {
                  return com.milanor.launchpad.databinding.MessageItemBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.poll_attachment: {
                  return com.milanor.launchpad.databinding.PollAttachmentBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.poll_edit_item: {
                  return com.milanor.launchpad.databinding.PollEditItemBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.root: {
                  return com.milanor.launchpad.databinding.RootBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.special_app_card: {
                  return com.milanor.launchpad.databinding.SpecialAppCardBinding.bind(view, bindingComponent);
                }
                case com.milanor.launchpad.R.layout.video_attachment: {
                  return com.milanor.launchpad.databinding.VideoAttachmentBinding.bind(view, bindingComponent);
                }
    }
    // Reached for any layout id not listed above, so callers get null rather than an exception.
    return null;
  }
  /**
   * Returns null for every input, so no layout is bound through this overload that takes several
   * root views.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }
  /**
   * Returns 0 for a null tag, for a tag not listed, and for a listed layout whose suffix is not
   * _0, because only the exact strings below match. getDataBinder also treats 0 as an unknown
   * layout.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Switching on hashCode narrows the tag to at most one case in a single jump. The equals check
    // inside each case is still needed because a different string can share the same hash, and
    // such a tag breaks out and returns 0.
    final int code = tag.hashCode();
    switch(code) {
      case -2028280624: {
        // For example, "layout/folder_item_0" lands here and returns R.layout.folder_item.
        // "layout/folder_item_1" either hits no case or fails this equals check, and gets 0.
        if(tag.equals("layout/folder_item_0")) {
          return com.milanor.launchpad.R.layout.folder_item;
        }
        break;
      }
      case -1950600889: {
        if(tag.equals("layout/drive_file_0")) {
          return com.milanor.launchpad.R.layout.drive_file;
        }
        break;
      }
      case -1697725975: {
        if(tag.equals("layout/history_action_menu_0")) {
          return com.milanor.launchpad.R.layout.history_action_menu;
        }
        break;
      }
      case -1186316255: {
        if(tag.equals("layout/fragment_add_discussion_0")) {
          return com.milanor.launchpad.R.layout.fragment_add_discussion;
        }
        break;
      }
      case -986431952: {
        if(tag.equals("layout/fragment_login_0")) {
          return com.milanor.launchpad.R.layout.fragment_login;
        }
        break;
      }
      case -568989465: {
        if(tag.equals("layout/fragment_messages_0")) {
          return com.milanor.launchpad.R.layout.fragment_messages;
        }
        break;
      }
      case -329242972: {
        if(tag.equals("layout/app_card_0")) {
          return com.milanor.launchpad.R.layout.app_card;
        }
        break;
      }
      case -322768360: {
        if(tag.equals("layout/drive_file_list_0")) {
          return com.milanor.launchpad.R.layout.drive_file_list;
        }
        break;
      }
      case 365301999: {
        if(tag.equals("layout/poll_attachment_0")) {
          return com.milanor.launchpad.R.layout.poll_attachment;
        }
        break;
      }
      case 701229290: {
        if(tag.equals("layout/special_app_card_0")) {
          return com.milanor.launchpad.R.layout.special_app_card;
        }
        break;
      }
      case 703839896: {
        if(tag.equals("layout/root_0")) {
          return com.milanor.launchpad.R.layout.root;
        }
        break;
      }
      case 1032919742: {
        if(tag.equals("layout/main_screen_0")) {
          return com.milanor.launchpad.R.layout.main_screen;
        }
        break;
      }
      case 1135792833: {
        if(tag.equals("layout/message_item_0")) {
          return com.milanor.launchpad.R.layout.message_item;
        }
        break;
      }
      case 1529163166: {
        if(tag.equals("layout/poll_edit_item_0")) {
          return com.milanor.launchpad.R.layout.poll_edit_item;
        }
        break;
      }
      case 1536980336: {
        if(tag.equals("layout/class_item_0")) {
          return com.milanor.launchpad.R.layout.class_item;
        }
        break;
      }
      case 1592966342: {
        if(tag.equals("layout/lesson_item_0")) {
          return com.milanor.launchpad.R.layout.lesson_item;
        }
        break;
      }
      case 2024255058: {
        if(tag.equals("layout/file_attachment_0")) {
          return com.milanor.launchpad.R.layout.file_attachment;
        }
        break;
      }
      case 2077743501: {
        if(tag.equals("layout/folder_card_0")) {
          return com.milanor.launchpad.R.layout.folder_card;
        }
        break;
      }
      case 2108661853: {
        if(tag.equals("layout/video_attachment_0")) {
          return com.milanor.launchpad.R.layout.video_attachment;
        }
        break;
      }
    }
    // Shared exit for tags whose hash matched no case or whose equals check failed.
    return 0;
  }
  /**
   * Turns a BR variable id into its name by indexing sKeys. The ids run without gaps from 0, so id
   * 3 gives "app" and 65 gives "viewModel". A negative id, or 66 and above, gives null instead of
   * an ArrayIndexOutOfBoundsException.
   */
  String convertBrIdToString(int localId) {
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
        return InnerBrLookup.sKeys[localId];
    }
    return null;
  }
    /**
     * Holding the name table in a nested class means the JVM builds the array only when this class
     * is first initialized, which happens on the first convertBrIdToString call, since it reads
     * sKeys.length.
     */
    private static class InnerBrLookup {
        /**
         * Entry i is the name of the BR constant whose value is i, from _all at 0 to viewModel at
         * 65. Inserting or reordering a name without renumbering BR makes every later id convert
         * to the wrong name.
         */
        static String[] sKeys = new String[]{
            "_all",
            "adfsLogin",
            "alternativeLogin",
            "app",
            "approveClickListener",
            "attachmentIcon",
            "attachmentName",
            "attachmentSize",
            "classOwner",
            "comment",
            "count",
            "deleteMessageClickListener",
            "description",
            "displayName",
            "downVote",
            "downVoteClickListener",
            "edit",
            "editMessageClickListener",
            "editMessageDoneClickListener",
            "editorActionListener",
            "emailFieldVisible",
            "enableVoteClickListener",
            "faceLogin",
            "fileAttachmentClickListener",
            "folder",
            "folderVisible",
            "googleLogin",
            "hasEditDeletePermission",
            "hasFileAttachments",
            "hasPoll",
            "hasVideoAttachments",
            "hideRememberPassword",
            "icon",
            "lastModified",
            "lessonVisible",
            "level",
            "modifiedOn",
            "name",
            "option",
            "owner",
            "pollClickListener",
            "pollQuestion",
            "pollResultsClickListener",
            "qrCodeLogin",
            "rejectClickListener",
            "removeFileAttachmentClickListener",
            "removePollClickListener",
            "removeVideoAttachmentClickListener",
            "repliesCount",
            "showAnswerPoll",
            "showApprovalPending",
            "showApprove",
            "showEnableVote",
            "showResults",
            "showSchoolCode",
            "showVote",
            "sso",
            "title",
            "titleChangeEnabled",
            "unicEnabled",
            "unicLogin",
            "upVote",
            "upVoteClickListener",
            "videoAttachmentClickListener",
            "videoThumbnail",
            "viewModel"
        };
    }
}
