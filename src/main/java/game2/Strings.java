/*
 * Keeps the user-facing texts as static methods, each returning a fixed Vietnamese literal, so a
 * screen gets its text by calling the method named for it. The class holds no state and its
 * constructor is private, so it is used only through these methods. Many methods return identical
 * words as separate literals, so editing one changes only the callers of that method. Some
 * literals carry a leading or trailing space so they join a number or name without extra spacing.
 * The three array methods build a new array on every call.
 */
package game2;

/**
 * The package's own UI texts (Vietnamese), read by name from the screens and actions.
 */
public final class Strings {
  /**
   * Private so nothing creates an instance; every member is static.
   */
  private Strings() {
  }

  /**
   * Means 'not allowed'. This method and the next nine, the block from settingsLabel to the end,
   * and a few single entries such as helpMenuLabel, messagePrompt and serverLabel sit outside the
   * alphabetical order the rest largely keeps, so find a text by its name, not its position.
   */
  public static String notAllowedText() { return "Không được phép"; }
  public static String backToMainLabel() { return "Về màn hình chính"; }
  public static String loginLabel() { return "Đăng nhập"; }
  public static String resetStatsLabel() { return "Đặt lại"; }
  public static String loadingDataText() { return "Đang tải dữ liệu..."; }
  /**
   * Asks for at least four characters. The four is part of the literal and is not read from any
   * constant, so it changes only by editing this text.
   */
  public static String minFourCharsText() { return "Phải nhập ít nhất 4 ký tự"; }
  public static String quitConfirmText() { return "Bạn có muốn thoát không?"; }
  /**
   * Asks whether to quit the game. TerrainMidlet.confirmExit shows it in a yes/no dialog whose yes
   * runs ExitToTitleAction; quitConfirmText above is the plainer 'do you want to quit?'.
   */
  public static String quitGameConfirmText() { return "Bạn có muốn thoát game không?"; }
  /**
   * 'Please wait...', the same words as pleaseWait, pleaseWaitText, waitMessage and waitText.
   * SessionSelectAction shows pleaseWaitText while it joins a board.
   */
  public static String loginWaitText() { return "Vui lòng chờ..."; }
  public static String upgradeRequestSentText() { return "Đã gửi yêu cầu nâng cấp"; }
  public static String accountLabel() { return "Tài khoản"; }
  public static String helpMenuLabel() { return "Trợ giúp"; }
  public static String actionLabel() { return "Chọn"; }
  public static String actionText() { return "Hành động"; }
  public static String advanceTurnText() { return "Qua lượt"; }
  public static String amountLabel() { return "Số lượng"; }
  public static String amountSuffix() { return "cái"; }
  public static String amountUnitText() { return "cái"; }
  public static String anyRoomText() { return "Phòng bất kỳ"; }
  public static String areasText() { return "Khu vực"; }
  public static String backLabel() { return "Trở về"; }
  public static String backText() { return "Trở về"; }
  public static String balanceLabel() { return "Số dư"; }
  public static String blockedText() { return "Tài khoản đã bị khóa"; }
  public static String busyText() { return "Người chơi đang bận"; }
  public static String buttonLabel() { return "Chọn"; }
  public static String buyLabel() { return "Mua"; }
  /**
   * Reads 'do you want to buy ' and ends in a space, so a name X joins as 'Bạn có muốn mua X'. The
   * literal has no question mark, so any closing mark comes from the joining code.
   */
  public static String buyQuestionPrefix() { return "Bạn có muốn mua "; }
  public static String buyTitle() { return "Mua vật phẩm"; }
  public static String cameraHint() { return "Chạm để di chuyển màn hình"; }
  public static String cancel() { return "Hủy"; }
  public static String cancelLabel() { return "Hủy"; }
  public static String cancelText() { return "Hủy"; }
  /**
   * Returns the same 'balance' word as balanceLabel and getGoldLabel. Each is a separate literal,
   * so editing one leaves the others unchanged.
   */
  public static String capacityText() { return "Số dư"; }
  public static String cardCodeLabel() { return "Mã thẻ"; }
  public static String chargeText() { return "Cấp độ"; }
  public static String claimSentMessage() { return "Đã gửi yêu cầu nhận quà"; }
  /**
   * Forms a toggle pair with claimedText below: 'ready' and 'cancel ready'.
   */
  public static String claimText() { return "Sẵn sàng"; }
  public static String claimedText() { return "Hủy sẵn sàng"; }
  /**
   * 'Biệt đội' means squad; menuLabels uses the same word at index 3.
   */
  public static String clanText() { return "Biệt đội"; }
  public static String clearLabel() { return "Xóa hết"; }
  public static String closeLabel() { return "Đóng"; }
  public static String closeText() { return "Đóng"; }
  public static String coinConfirmPrefix() { return "Bạn có muốn dùng xu để mua "; }
  /**
   * Starts with a space so it can follow a number directly: 250 followed by coinUnit() gives '250
   * xu'. currencyText, goldLabel and secondCurrencyText carry no space and stand as bare words. xu
   * and lượng are the two currencies named across these texts.
   */
  public static String coinUnit() { return " xu"; }
  public static String commandText() { return "Lệnh"; }
  /**
   * Joined around a number with confirmSuffix. A balance of 500 gives 'Số dư của bạn: 500 xu. Bạn
   * có muốn tiếp tục không?', that is, 'your balance: 500 xu. Do you want to continue?'. The
   * prefix ends in a space and the suffix starts with one.
   */
  public static String confirmPrefix() { return "Số dư của bạn: "; }
  public static String confirmSuffix() { return " xu. Bạn có muốn tiếp tục không?"; }
  public static String confirmText() { return "Đồng ý"; }
  public static String connectLabel() { return "Kết nối"; }
  public static String connectingText() { return "Đang kết nối..."; }
  public static String continueText() { return "Tiếp tục"; }
  public static String countSuffix() { return " cái"; }
  /**
   * Returns 'Xem' (view), the same text as showFirstLabel and viewLabel.
   */
  public static String createRoomLabel() { return "Xem"; }
  public static String currencyText() { return "xu"; }
  public static String currencyUnit() { return " xu"; }
  public static String currentSuffixText() { return " xu"; }
  /**
   * ' ngày' (days) with a leading space, so 7 gives '7 ngày'; getSecondsSuffix works the same way
   * for seconds.
   */
  public static String daysText() { return " ngày"; }
  public static String defaultLabel() { return "Trở về"; }
  public static String defaultMenuSub() { return "Chọn mục"; }
  public static String deleteText() { return "Xóa"; }
  public static String dialogLabel() { return "Thông báo"; }
  /**
   * Delegates to smsFailed, so both return 'sending the message failed' and editing smsFailed
   * changes this too. SmsFailedAction shows this text.
   */
  public static String dialogMessage() { return smsFailed(); }
  public static String dialogText() { return "Đã gửi yêu cầu"; }
  public static String disabledLabel() { return "Tắt"; }
  public static String disconnectText() { return "Mất kết nối với máy chủ"; }
  public static String drawResultText() { return "Hòa"; }
  public static String emptyInputMessage() { return "Vui lòng nhập đầy đủ thông tin"; }
  public static String emptyInputText() { return "Không được để trống"; }
  public static String emptyPasswordMessage() { return "Bạn chưa nhập mật khẩu"; }
  /**
   * These three lines make one empty-state notice, 'No messages. New messages will appear here.',
   * with the second and third lines forming one sentence across the break.
   */
  public static String emptyRoomsLine1() { return "Không có tin nhắn nào."; }
  public static String emptyRoomsLine2() { return "Tin nhắn mới"; }
  public static String emptyRoomsLine3() { return "sẽ hiện ở đây."; }
  /**
   * Another three-line empty state, 'List is empty. No items here yet.', again with the last two
   * lines forming one sentence.
   */
  public static String emptyText1() { return "Danh sách trống."; }
  public static String emptyText2() { return "Chưa có vật phẩm"; }
  public static String emptyText3() { return "nào ở đây."; }
  public static String emptyUsernameMessage() { return "Bạn chưa nhập tên đăng nhập"; }
  public static String enabledLabel() { return "Bật"; }
  /**
   * 'Equipment'; giftsText, getEquipLabel, getShopLabel and getSubMenuLabel return the same word.
   */
  public static String equipmentText() { return "Trang bị"; }
  public static String exitLabel() { return "Thoát"; }
  public static String exitText() { return "Thoát"; }
  public static String extrasText() { return "Mở rộng"; }
  public static String fightText() { return "Chiến đấu"; }
  /**
   * These three stat labels read health, strength and stamina. Strings2 holds its own, separate
   * set of five item stat labels.
   */
  public static String firstStatLabel() { return "Máu"; }
  /**
   * Result texts: team 1 wins here, team 2 wins in secondTeamWinText, and a draw in
   * drawResultText.
   */
  public static String firstTeamWinText() { return "Đội 1 thắng"; }
  public static String freeForAllText() { return "Hỗn chiến"; }
  public static String friendNotFound() { return "Không tìm thấy người chơi"; }
  public static String friendsText() { return "Bạn bè"; }
  public static String getBulkBuyLabel() { return "Mua sỉ"; }
  public static String getBuyManyLabel() { return "Mua nhiều"; }
  public static String getCancel() { return "Hủy"; }
  public static String getCloseDialogText() { return "Đã gửi yêu cầu"; }
  public static String getCloseLabel() { return "Đóng"; }
  public static String getConfirmText() { return "Bạn có chắc chắn không?"; }
  public static String getCountLabel() { return "Số lần"; }
  public static String getCurrencyUnit() { return " xu"; }
  public static String getEmptyText() { return "Danh sách trống"; }
  public static String getExtraUnit() { return " thêm"; }
  public static String getGoldLabel() { return "Số dư"; }
  public static String getHoldPrompt() { return "Giữ để chọn nhiều"; }
  public static String getInfoLabel() { return "Thông tin"; }
  public static String getInputPrompt() { return "Nhập giá trị"; }
  public static String getItemsText() { return "vật phẩm"; }
  public static String getLabel() { return "Nhận"; }
  public static String getLevelSuffix() { return " cấp"; }
  public static String getLevelTitle() { return "Cấp độ"; }
  public static String getNotEnoughMoneyText() { return "Bạn không đủ tiền"; }
  public static String getNotEnoughText() { return "Không đủ vật phẩm"; }
  public static String getPlayerListLabel() { return "Người chơi"; }
  public static String getPriceLabel() { return "Giá"; }
  public static String getProcessingText() { return "Đang xử lý"; }
  /**
   * Returns 'Giá' (price), the same text as getPriceLabel, priceLabel and specialPriceLabel.
   */
  public static String getQuantityLabel() { return "Giá"; }
  public static String getQuantityTitle() { return "Nhập số lượng"; }
  public static String getQuantityUnit() { return " cái"; }
  public static String getReleaseLabel() { return "Trở về"; }
  public static String getRequestSentText() { return "Đã gửi yêu cầu"; }
  public static String getSecondsSuffix() { return " giây"; }
  public static String getSelect() { return "Chọn"; }
  public static String getStatSeparator() { return " xu"; }
  public static String getStatUnit() { return " lượng"; }
  public static String getStateLabel() { return "Trạng thái"; }
  public static String getSubTitle() { return "Chọn vật phẩm"; }
  public static String getSwitchLabel() { return "Đổi"; }
  public static String getTimeLabel() { return "Thời gian"; }
  public static String getTimerLabel() { return "Còn lại"; }
  /**
   * Builds a new 41-entry array on each call, indexes 0 to 40, from 'Hồi máu' (heal) at 0 to 'Hộp
   * bí ẩn' (mystery box) at 40. Any index of 41 or more throws ArrayIndexOutOfBoundsException, and
   * inserting or removing a name shifts every later index.
   */
  public static String[] getUnitNames() { return new String[] {"Hồi máu", "Hồi máu đội", "Bay", "Tàng hình", "Lực bắn x2", "Đạn xuyên đất", "Đạn mạnh", "Bom hẹn giờ", "Đạn khói", "Đạn băng", "Đạn độc", "Dịch chuyển", "Khiên", "Đạn lửa", "Tên lửa", "Lựu đạn", "Mưa đạn", "Sét", "Đạn nảy", "Lỗ đen", "Mìn", "Đạn kép", "Đạn chùm", "Đạn dò đường", "Hồi sinh", "Miễn sát thương", "Tăng tầm bắn", "Giảm gió", "Thêm lượt", "Trộm lượt", "Đóng băng", "Đào đất", "Đắp đất", "Đạn pháo", "Laser", "Thiên thạch", "Gói quà", "Rương báu", "Bùa may mắn", "Vé quay", "Hộp bí ẩn"}; }
  public static String getWaitingText() { return "Vui lòng chờ"; }
  public static String giftHeader() { return "Danh sách quà tặng"; }
  public static String giftRightLabel() { return "Đóng"; }
  public static String giftTitle() { return "Quà tặng"; }
  public static String giftsText() { return "Trang bị"; }
  public static String goldLabel() { return "lượng"; }
  public static String graphicLabel() { return "Đồ họa"; }
  /**
   * Builds a new three-entry array on each call: 0 is high, 1 medium and 2 low.
   */
  public static String[] graphicLevelNames() { return new String[] {"Cao", "Trung bình", "Thấp"}; }
  public static String graphicsTitle() { return "Đồ họa"; }
  public static String gridCenterLabel() { return "Nhận"; }
  public static String gridRightLabel() { return "Trở về"; }
  public static String headerText() { return "Danh sách"; }
  public static String helpLabel() { return "Trợ giúp"; }
  /**
   * Tells the player that the arrow keys move and the middle key fires.
   */
  public static String helpText() { return "Dùng phím mũi tên để di chuyển, phím giữa để bắn."; }
  public static String infoDialogText() { return "Thông tin đã được cập nhật"; }
  public static String infoText() { return "Thông tin"; }
  public static String inputHintText() { return "Nhập lại mật khẩu"; }
  public static String inputLabelText() { return "Mật khẩu"; }
  public static String inputPromptLabel() { return "Nhập"; }
  public static String inputPromptMessage() { return "Nhập số lượng"; }
  public static String inputPromptText() { return "Nhập số"; }
  public static String inputTitle() { return "Nhập tên"; }
  public static String inputTitleText() { return "Mật khẩu cũ"; }
  /**
   * Reads 'to the room'; with inviteStart ('inviting') it frames a name. Neither literal has an
   * edge space, so the joining code must add them, as in 'Đang mời X vào phòng'.
   */
  public static String inviteEnd() { return "vào phòng"; }
  public static String inviteSentText() { return "Đã gửi lời mời"; }
  public static String inviteStart() { return "Đang mời"; }
  public static String itemConfirmMessage() { return "Bạn có muốn dùng vật phẩm này không?"; }
  public static String itemLeftLabel() { return "Chọn"; }
  /**
   * Ends in a space so a number can follow: 3 gives 'Vật phẩm số 3', item number 3.
   */
  public static String itemNumberLabel() { return "Vật phẩm số "; }
  public static String itemPrefix() { return "Phòng"; }
  public static String itemScreenTitle() { return "Vật phẩm"; }
  public static String itemShopText() { return "Cửa hàng"; }
  public static String itemsTitle() { return "Vật phẩm"; }
  public static String joinFailed() { return "Không vào được phòng"; }
  public static String joinFull() { return "Phòng đã đầy"; }
  public static String joinOk() { return "Đã vào phòng"; }
  /**
   * Means lost connection to the server, the same meaning as disconnectText but with a different
   * preposition (tới rather than với).
   */
  public static String kickedText() { return "Mất kết nối tới máy chủ"; }
  public static String leaveText() { return "Rời phòng"; }
  public static String leftCommandText() { return "Trở về"; }
  public static String leftSoftText() { return "Menu"; }
  public static String levelListTitle() { return "Chọn cấp độ"; }
  public static String levelRightLabel() { return "Thoát"; }
  public static String linkDialogMessage() { return "Bạn có muốn mở liên kết không?"; }
  public static String listHeader() { return "Danh sách"; }
  public static String loadingMapText() { return "Đang tải bản đồ..."; }
  public static String loginText() { return "Đăng nhập"; }
  public static String luckyWheelText() { return "Vòng quay"; }
  public static String maxCountOptionLabel() { return "Tối đa"; }
  public static String maxCountSuffix() { return " tối đa"; }
  public static String maxSuffixText() { return " lượng"; }
  public static String menuEntryLabel() { return "Bạn bè"; }
  /**
   * Builds a new six-entry array on each call, in the order play, extras, friends, squad, personal
   * and settings, at positions 0 to 5.
   */
  public static String[] menuLabels() { return new String[] {"Chơi", "Mở rộng", "Bạn bè", "Biệt đội", "Cá nhân", "Cài đặt"}; }
  public static String menuSubText() { return "Menu"; }
  public static String menuText() { return "Menu"; }
  public static String messageLabel() { return "Nhắn tin"; }
  public static String messagesText() { return "Liên kết"; }
  public static String minCountOptionLabel() { return "Tối thiểu"; }
  public static String mismatchText() { return "Thông tin không khớp"; }
  public static String missionsText() { return "Bạn bè"; }
  public static String moneyUnit() { return " xu"; }
  public static String nameLabelText() { return "Tên: "; }
  public static String namePrompt() { return "Nhập tên nhân vật"; }
  public static String nameText() { return "Tên"; }
  public static String nextLabel() { return "Tiếp"; }
  public static String nextText() { return "Tiếp"; }
  public static String noItemsMessage() { return "Không có vật phẩm nào"; }
  public static String notEnoughMoney() { return "Không đủ tiền"; }
  public static String notEnoughMoneyMessage() { return "Bạn không đủ tiền"; }
  public static String notEnoughMoneyText() { return "Bạn không đủ tiền"; }
  public static String noticeMessage() { return "Thông báo"; }
  public static String noticeText() { return "Thông báo"; }
  public static String openInputLabel() { return "Nhập"; }
  public static String openLinkLabel() { return "Mở"; }
  public static String openLinkPrompt() { return "Bạn có muốn mở trang tải không?"; }
  public static String openListLabel() { return "Danh sách"; }
  public static String openUrlLabel() { return "Để sau"; }
  public static String optionText() { return "Tùy chọn"; }
  public static String passwordLabel() { return "Mật khẩu"; }
  public static String playText() { return "Chơi"; }
  /**
   * Returns 'Đuổi', the word for kick.
   */
  public static String playerListText() { return "Đuổi"; }
  public static String playersLabel() { return "Người chơi"; }
  public static String pleaseWait() { return "Vui lòng chờ..."; }
  public static String pleaseWaitText() { return "Vui lòng chờ..."; }
  public static String priceLabel() { return "Giá"; }
  /**
   * Buy with xu here and buy with lượng in secondaryActionText; primaryCurrency and
   * secondaryCurrency give the matching units with a leading space.
   */
  public static String primaryActionText() { return "Mua bằng xu"; }
  public static String primaryCurrency() { return " xu"; }
  public static String processingText() { return "Đang xử lý..."; }
  public static String profileText() { return "Cá nhân"; }
  /**
   * Ends in a colon and a space, like rewardPrefix, specialPrefix and nameLabelText, so a value
   * follows directly: rewardPrefix() followed by 100 gives 'Thưởng: 100'.
   */
  public static String progressLabel() { return "Tiến độ: "; }
  public static String purchaseOptionLabel() { return "Mua"; }
  public static String purchaseSentMessage() { return "Đã gửi yêu cầu mua"; }
  public static String quantityLabel() { return "Số lượng"; }
  /**
   * 'Enter quantity'. ShowListItemAction opens its input prompt with this text, and
   * getQuantityTitle and inputPromptMessage return the same words.
   */
  public static String quantityPrompt() { return "Nhập số lượng"; }
  public static String quantityTitleText() { return "Số lượng"; }
  public static String quantityUnit() { return " cái"; }
  public static String questCompletedLabel() { return "Nhận thưởng"; }
  public static String questListMenuLabel() { return "Menu"; }
  public static String questsText() { return "Nhiệm vụ"; }
  public static String rangeLabel() { return "Tầm bắn"; }
  public static String rankSuffixText() { return " hạng"; }
  public static String rankTitleText() { return "Xếp hạng"; }
  public static String readyItemLabel() { return "Sẵn sàng"; }
  public static String rememberText() { return "Nhớ"; }
  public static String rememberedText() { return "Đã nhớ"; }
  public static String removeLabel() { return "Xóa"; }
  /**
   * 'Message to ' with a trailing space; a player name follows, as in 'Nhắn tin cho X'.
   */
  public static String messagePrompt() { return "Nhắn tin cho "; }
  public static String renameText() { return "Đổi mật khẩu"; }
  public static String requestOptionLabel() { return "Xin"; }
  public static String requestSentMessage() { return "Đã gửi yêu cầu"; }
  /**
   * 'Request sent'. SendEntryMessageAction, SendPlayerMessageAction and SubmitInputAction show it
   * after sending. dialogText, getCloseDialogText, getRequestSentText and requestSentMessage
   * return the same words as separate literals.
   */
  public static String requestSentText() { return "Đã gửi yêu cầu"; }
  public static String resetLabel() { return "Đặt lại"; }
  public static String resetStateText() { return "Làm mới"; }
  public static String resultLabel() { return "Trở về"; }
  public static String rewardPrefix() { return "Thưởng: "; }
  public static String rgbLabel() { return "Màu RGB"; }
  public static String rightSoftText() { return "Thoát"; }
  /**
   * The message-list texts read 'replied' here, 'sender' in roomListSubtitle, and 'messages' in
   * roomListTitle and roomsText.
   */
  public static String roomListHint() { return "Đã trả lời"; }
  public static String roomListSubtitle() { return "Người gửi"; }
  public static String roomListTitle() { return "Tin nhắn"; }
  public static String roomText() { return "Bắt đầu"; }
  public static String roomsText() { return "Tin nhắn"; }
  public static String scoreLabel() { return "Điểm"; }
  public static String secondCurrencyText() { return "lượng"; }
  public static String secondStatLabel() { return "Sức mạnh"; }
  public static String secondTeamWinText() { return "Đội 2 thắng"; }
  public static String secondaryActionText() { return "Mua bằng lượng"; }
  public static String secondaryCurrency() { return " lượng"; }
  public static String select() { return "Chọn"; }
  public static String selectLabel() { return "Chọn"; }
  public static String selectText() { return "Chọn"; }
  public static String selectedLabel() { return "Gửi yêu cầu"; }
  public static String sendStatusLabel() { return "Gửi"; }
  public static String sendText() { return "Gửi"; }
  /**
   * Reads 'server list checked'.
   */
  public static String serverListText() { return "Đã kiểm tra danh sách máy chủ"; }
  public static String sessionLeftLabel() { return "Tùy chọn"; }
  public static String sessionRightLabel() { return "Trở về"; }
  public static String sessionSelectLabel() { return "Chọn"; }
  public static String settingsText() { return "Cài đặt"; }
  public static String settingsTitle() { return "Cài đặt"; }
  public static String shopMenuSub() { return "Cửa hàng"; }
  /**
   * Returns 'Danh sách phòng' (room list).
   */
  public static String shopText() { return "Danh sách phòng"; }
  public static String showFirstLabel() { return "Xem"; }
  public static String showFormLabel() { return "Nhập mã"; }
  public static String showInputLabel() { return "Nhập"; }
  public static String showSecondLabel() { return "Chi tiết"; }
  public static String slotLeftLabel() { return "Chọn"; }
  /**
   * Ends in a space so a slot number can follow: 2 gives 'Ô 2'.
   */
  public static String slotTitle() { return "Ô "; }
  public static String slotsText() { return "Nhân vật"; }
  public static String smsFailed() { return "Gửi tin nhắn không thành công"; }
  public static String smsLabel() { return "Để sau"; }
  public static String soundLabel() { return "Âm thanh"; }
  public static String specialPrefix() { return "Đặc biệt: "; }
  public static String specialPriceLabel() { return "Giá"; }
  public static String specialPriceText() { return "Đặc biệt"; }
  public static String specialRewardText() { return "Phần thưởng đặc biệt"; }
  public static String spinLabel() { return "Quay"; }
  public static String stageText() { return "Màn"; }
  public static String statsRightLabel() { return "Đóng"; }
  public static String subLevelSuffix() { return " cấp"; }
  public static String takeLabel() { return "Lấy"; }
  public static String thirdStatLabel() { return "Thể lực"; }
  public static String titleText() { return "Danh sách"; }
  public static String toggleFlagText() { return "Âm thanh"; }
  public static String topClansText() { return "Gói vật phẩm"; }
  public static String topPlayersText() { return "Vật phẩm"; }
  public static String trainingText() { return "Luyện tập"; }
  public static String turnText() { return "Lượt"; }
  /**
   * The tutorial steps run One to Four, which is not their declaration order: move left and right,
   * adjust the angle with up and down, hold fire for more power, then press the middle key to
   * fire.
   */
  public static String tutorialStepFourText() { return "Nhấn phím giữa để bắn. Chúc bạn may mắn!"; }
  public static String tutorialStepOneText() { return "Dùng phím trái, phải để di chuyển."; }
  public static String tutorialStepThreeText() { return "Giữ phím bắn để tăng lực bắn."; }
  public static String tutorialStepTwoText() { return "Dùng phím lên, xuống để chỉnh góc bắn."; }
  public static String unitText() { return " điểm"; }
  public static String updateText() { return "Chọn bản đồ"; }
  public static String upgradeLabel() { return "Nâng cấp"; }
  public static String upgradeSentText() { return "Đã gửi yêu cầu nâng cấp"; }
  public static String useLabel() { return "Dùng"; }
  public static String userLabel() { return "Tài khoản"; }
  public static String serverLabel() { return "Máy chủ"; }
  public static String valueSuffix() { return " điểm"; }
  public static String vibrateLabel() { return "Rung"; }
  public static String viewLabel() { return "Xem"; }
  public static String volumeTitle() { return "Âm lượng"; }
  public static String waitMessage() { return "Vui lòng chờ..."; }
  public static String waitText() { return "Vui lòng chờ..."; }
  public static String waitingText() { return "Đang chờ..."; }
  public static String settingsLabel() { return "Cài đặt"; }
  public static String yes() { return "Có"; }
  public static String quitLabel() { return "Thoát"; }
  public static String goldUnit() { return " lượng"; }
  public static String itemsText() { return "Vật phẩm"; }
  public static String getEquipLabel() { return "Trang bị"; }
  /**
   * 'Requires level ' followed by a number: 10 gives 'Cần cấp 10'.
   */
  public static String getLevelPrefix() { return "Cần cấp "; }
  public static String getMoneyUnit() { return " xu"; }
  public static String getPremiumUnit() { return " lượng"; }
  public static String getShopLabel() { return "Trang bị"; }
  public static String getSubMenuLabel() { return "Trang bị"; }
}
