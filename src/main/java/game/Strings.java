/*
 * Serves fixed Vietnamese interface texts through static methods that each return a string
 * literal, so a caller fetches a text just by calling it; the bet table's spin command, for
 * example, passes Strings.spinText() as the question to GameCanvas.showConfirm. There are no
 * fields, so the class keeps no state and its methods may be called at any time and in any order.
 * Three methods return arrays, and each call builds a new one. Many methods return the same text
 * under different names, and some names differ from their text, so check the literal before
 * reusing a method.
 */
package game;

/**
 * The package's own UI texts (Vietnamese), read by name from the screens and actions.
 */
public final class Strings {
  /**
   * Private and empty, so no instance can be made outside this class; every member is static and
   * is reached as Strings.name().
   */
  private Strings() {
  }

  /**
   * Returns a processing text with a please-wait part; processing() gives the shorter form without
   * it.
   */
  public static String K3() { return "Đang xử lý, vui lòng chờ..."; }
  /**
   * Returns the not-enough-money-to-upgrade text; notEnoughMoneyText gives the general form
   * without the upgrade part.
   */
  public static String P0() { return "Không đủ tiền để nâng cấp"; }
  /**
   * Same words as levelUpSentText, but they are two separate literals in source, so editing one
   * leaves the other unchanged.
   */
  public static String Q0() { return "Đã gửi yêu cầu nâng cấp"; }
  /**
   * Returns Trở về, the back word. back, backLabel, getBackLabel, getMenuLabel, getRightLabel,
   * defaultCommandLabel, mainItemPlay, itemListRightLabel, rightCommandLabel, rightCommandText and
   * rightLabel return the same words. Equal literals in one class are one interned String, so ==
   * between any two of these results is true.
   */
  public static String achievementLeftLabel() { return "Trở về"; }
  public static String amountLabel() { return "Số lượng"; }
  public static String applyLabel() { return "Áp dụng"; }
  public static String back() { return "Trở về"; }
  public static String backLabel() { return "Trở về"; }
  public static String balanceLabel() { return "Số dư"; }
  public static String betText() { return "Cược"; }
  public static String blockedText() { return "Bạn đã bị chặn"; }
  public static String cameraHint() { return "Chạm để di chuyển màn hình"; }
  public static String cancel() { return "Hủy"; }
  public static String cancelSentText() { return "Đã hủy yêu cầu"; }
  public static String cannotEnterText() { return "Không thể vào phòng"; }
  public static String cannotInvite() { return "Không thể mời người chơi này"; }
  public static String cardCodeLabel() { return "Mã thẻ"; }
  public static String checkListLabel() { return "Danh sách"; }
  public static String clearMessagesText() { return "Xóa tin nhắn"; }
  public static String closeButton() { return "Đóng"; }
  public static String closeLabel() { return "Đóng"; }
  public static String closeText() { return "Đóng"; }
  public static String configDone() { return "Xong"; }
  public static String confirm() { return "Đồng ý"; }
  public static String confirmLabel() { return "Xác nhận"; }
  public static String confirmMessage() { return "Bạn có chắc chắn không?"; }
  public static String confirmOutText() { return "Bạn có muốn thoát không?"; }
  /**
   * Has no trailing space, and confirmSuffix has no leading one, so a caller joining them around
   * an action word must add both spaces: confirmPrefix() + " " + "thoát" + " " + confirmSuffix()
   * gives Bạn có muốn thoát không?, the same text confirmOutText returns.
   */
  public static String confirmPrefix() { return "Bạn có muốn"; }
  public static String confirmQuantityText() { return "Xác nhận số lượng"; }
  public static String confirmSuffix() { return "không?"; }
  public static String confirmText() { return "Xác nhận"; }
  public static String connectingText() { return "Đang kết nối..."; }
  public static String continueLabel() { return "Tiếp tục"; }
  public static String copyLabel() { return "Sao chép"; }
  /**
   * Capitalised and without a space, for use as a standalone label; currencySuffix below is the
   * form meant for appending to a number.
   */
  public static String currencyName() { return "Xu"; }
  /**
   * Starts with a space so it can follow a number directly: 500 + currencySuffix() gives 500 xu.
   * firstPriceUnit, getSeparator, goldUnit and primaryUnit return the same suffix.
   */
  public static String currencySuffix() { return " xu"; }
  public static String daysText() { return "ngày"; }
  public static String defaultCommandLabel() { return "Trở về"; }
  public static String defaultStatus() { return "Sẵn sàng"; }
  public static String delete() { return "Xóa"; }
  public static String dialogMessage() { return "Gửi tin nhắn không thành công"; }
  public static String dialogOptionLabel() { return "Tùy chọn"; }
  public static String disabledLabel() { return "Tắt"; }
  public static String drawRgbLabel() { return "Vẽ RGB"; }
  public static String drawText() { return "Hòa"; }
  public static String emptyInput() { return "Bạn chưa nhập thông tin"; }
  public static String emptyInputMessage() { return "Vui lòng nhập đầy đủ thông tin"; }
  public static String emptyInputText() { return "Không được để trống"; }
  public static String enabledLabel() { return "Bật"; }
  public static String enterAmount() { return "Nhập số tiền"; }
  public static String equipMessage() { return "Trang bị"; }
  public static String exitLabel() { return "Thoát"; }
  public static String expiryLabel() { return "Hạn dùng"; }
  /**
   * The leading space lets it follow a count, e.g. 30 + expiryUnit() gives 30 ngày; daysText has
   * no space and suits standalone use.
   */
  public static String expiryUnit() { return " ngày"; }
  public static String extraInfoLabel() { return "Thông tin thêm"; }
  /**
   * The stat names are spread through the file by alphabet; from first to fifth they read Máu, Sức
   * mạnh, Thể lực, Phòng thủ and May mắn.
   */
  public static String fifthStatName() { return "May mắn"; }
  public static String firstOptionLabel() { return "Thành viên"; }
  public static String firstPriceOptionLabel() { return "Mua bằng xu"; }
  public static String firstPriceUnit() { return " xu"; }
  public static String firstStatLabel() { return "Máu"; }
  public static String firstStatName() { return "Máu"; }
  /**
   * The first team is the blue one (xanh); secondTeamWinText names the red one (đỏ).
   */
  public static String firstTeamWinText() { return "Đội xanh thắng"; }
  /**
   * Bare unit word with no leading space. firstUnitLabel is xu and secondUnitLabel is lượng, the
   * same order as firstPriceUnit and secondPriceUnit.
   */
  public static String firstUnitLabel() { return "xu"; }
  /**
   * Returns the sound word, the same text as soundLabel and soundTitle.
   */
  public static String flagLabel() { return "Âm thanh"; }
  public static String forgetLabel() { return "Quên"; }
  public static String fourthStatName() { return "Phòng thủ"; }
  public static String gemUnit() { return " lượng"; }
  public static String getActionLabel() { return "Xem thông tin"; }
  public static String getBackLabel() { return "Trở về"; }
  public static String getBusyMessage() { return "Máy chủ đang bận, vui lòng thử lại sau"; }
  /**
   * Returns the invite word Mời, the same as inviteLabel and getInvitePrefix; cancel() and
   * getDialogCancel are the ones that give Hủy.
   */
  public static String getCancelLabel() { return "Mời"; }
  public static String getCloseLabel() { return "Đóng"; }
  public static String getCurrencyLabel() { return "Xu"; }
  public static String getDayUnit() { return " ngày"; }
  public static String getDetailsText() { return "Chi tiết"; }
  public static String getDialogCancel() { return "Hủy"; }
  public static String getDialogText() { return "Nội dung"; }
  public static String getDialogTitle() { return "Thông báo"; }
  /**
   * Returns the buy-with-lượng text, the same as moreLabel and secondPriceOptionLabel; getUseText
   * returns the xu counterpart.
   */
  public static String getDropText() { return "Mua bằng lượng"; }
  public static String getEmptyLine1() { return "Chưa có vật phẩm"; }
  public static String getEmptyLine2() { return "Hãy vào cửa hàng"; }
  public static String getEmptyLine3() { return "để mua thêm"; }
  public static String getEmptyTitle() { return "Trống"; }
  public static String getGoldLabel() { return "Vàng"; }
  public static String getHeader() { return "Thông tin"; }
  public static String getHint() { return "Gợi ý"; }
  public static String getInputLabel() { return "Nhập"; }
  /**
   * This prefix has no trailing space and getInviteSuffix has a leading one, so a name needs an
   * added space only before it: getInvitePrefix() + " " + name + getInviteSuffix().
   */
  public static String getInvitePrefix() { return "Mời"; }
  public static String getInviteSuffix() { return " vào phòng"; }
  public static String getItemLabel() { return "Vật phẩm"; }
  /**
   * Each call builds a new seven-element array with valid indexes 0 to 6, so a caller may change
   * the array it gets without affecting later calls.
   */
  public static String[] getItemTitles() { return new String[] {"Vật phẩm", "Trang bị", "Bạn bè", "Mời bạn bè", "Giao dịch", "Sự kiện", "Kho"}; }
  public static String getJoinError() { return "Lỗi khi vào phòng"; }
  public static String getJoinFailed() { return "Vào phòng thất bại"; }
  public static String getJoinFull() { return "Phòng đã đầy"; }
  /**
   * Returns the balance word Số dư, the same as balanceLabel.
   */
  public static String getLevelText() { return "Số dư"; }
  public static String getLogoutMessage() { return "Mất kết nối với máy chủ"; }
  public static String getMenuLabel() { return "Trở về"; }
  public static String getMessage() { return "Tin nhắn"; }
  public static String getMyLabel() { return "Tôi"; }
  public static String getNoPlayersFound() { return "Không tìm thấy người chơi"; }
  public static String getOpenLabel() { return "Mở"; }
  /**
   * Returns Cấp, the level word.
   */
  public static String getPlayerInfoLabel() { return "Cấp"; }
  public static String getPleaseWait() { return "Vui lòng chờ..."; }
  /**
   * Ends with a space, so getRenamePrefix() + name reads as a send-message-to phrase with no
   * further joining.
   */
  public static String getRenamePrefix() { return "Nhắn tin cho "; }
  public static String getRightLabel() { return "Trở về"; }
  public static String getSecondLabel() { return "Làm mới"; }
  public static String getSelectText() { return "Chọn"; }
  public static String getSeparator() { return " xu"; }
  public static String getServerStatusMessage() { return "Trạng thái máy chủ"; }
  /**
   * A bare slash for joining two numbers, e.g. 3 + getSlashLabel() + 10 gives 3/10.
   */
  public static String getSlashLabel() { return "/"; }
  public static String getSmsNotAllowed() { return "Không gửi được tin nhắn SMS"; }
  /**
   * Returns the price word, the same as priceLabel.
   */
  public static String getStatsText() { return "Giá"; }
  public static String getSuffixLabel() { return ""; }
  public static String getTitle() { return "Tiêu đề"; }
  public static String getTradeTitle() { return "Giao dịch"; }
  public static String getUnitSuffix() { return " lượng"; }
  public static String getUseText() { return "Mua bằng xu"; }
  public static String getWaitingMessage() { return "Đang chờ..."; }
  public static String getWaitingText() { return "Đang chờ..."; }
  public static String giftRequestMessage() { return "Nhận quà"; }
  /**
   * The bare word lượng with no leading space; secondaryUnit and secondPriceUnit are the forms
   * with a space.
   */
  public static String goldName() { return "lượng"; }
  /**
   * Returns the xu suffix with a leading space, the same text as currencySuffix.
   */
  public static String goldUnit() { return " xu"; }
  public static String graphicLabel() { return "Đồ họa"; }
  /**
   * Each call builds a new three-element array, with indexes 0 to 2 running from the lowest level
   * (Thấp) to the highest (Cao).
   */
  public static String[] graphicLevelNames() { return new String[] {"Thấp", "Trung bình", "Cao"}; }
  public static String graphicsTitle() { return "Đồ họa"; }
  public static String helpLabel() { return "Trợ giúp"; }
  public static String historyLeftLabel() { return "Lịch sử"; }
  public static String hudLabelLosses() { return "Thua"; }
  public static String hudLabelName() { return "Tên"; }
  /**
   * Has a leading space, unlike hudLabelLosses and hudLabelName, so it can follow a count
   * directly: 12 + hudLabelWins() gives 12 Thắng.
   */
  public static String hudLabelWins() { return " Thắng"; }
  public static String infoLabel() { return "Thông tin"; }
  public static String infoMessage() { return "Thông báo"; }
  public static String infoText() { return "Thông tin"; }
  public static String infoUnit() { return "điểm"; }
  public static String inputDialog() { return "Hộp nhập"; }
  public static String inputOptionLabel() { return "Nhập"; }
  public static String inputPrompt() { return "Nhập mã"; }
  public static String inputPromptTitle() { return "Nhập tên"; }
  public static String inputText() { return "Nhập chữ"; }
  /**
   * The 4 is written into the literal, so this text does not follow any length limit by itself.
   */
  public static String inputTooShortText() { return "Phải nhập ít nhất 4 ký tự"; }
  public static String inventoryTitle() { return "Hành trang"; }
  public static String inviteLabel() { return "Mời"; }
  public static String inviteSent() { return "Đã gửi lời mời"; }
  public static String invokeLabel() { return "Gọi"; }
  public static String itemListCenterLabel() { return "Chọn"; }
  public static String itemListHeader() { return "Danh sách bàn"; }
  public static String itemListLeftLabel() { return "Menu"; }
  public static String itemListRightLabel() { return "Trở về"; }
  public static String itemListTitle() { return "Phòng"; }
  /**
   * Each call builds a new 39-element array with indexes 0 to 38. The first 20 entries have names;
   * from index 20 on they read Vật phẩm 21 to 39, so index i shows the number i + 1, e.g. index 25
   * gives Vật phẩm 26.
   */
  public static String[] itemNames() { return new String[] {"Hồi máu", "Hồi máu đồng đội", "Dịch chuyển", "Tàng hình", "Đóng băng", "Chặn gió", "Bắn đôi", "Lựu đạn", "Tên lửa", "Khoan đất", "Bom khói", "Hồi năng lượng", "Giáp", "Khiên", "Bom nổ chậm", "Mìn", "Sét", "Lốc xoáy", "Mưa tên", "Bom bi", "Vật phẩm 21", "Vật phẩm 22", "Vật phẩm 23", "Vật phẩm 24", "Vật phẩm 25", "Vật phẩm 26", "Vật phẩm 27", "Vật phẩm 28", "Vật phẩm 29", "Vật phẩm 30", "Vật phẩm 31", "Vật phẩm 32", "Vật phẩm 33", "Vật phẩm 34", "Vật phẩm 35", "Vật phẩm 36", "Vật phẩm 37", "Vật phẩm 38", "Vật phẩm 39"}; }
  public static String itemPrefix() { return "Bàn"; }
  public static String itemsTitle() { return "Vật phẩm"; }
  /**
   * Returns the view-map text (Xem bản đồ), not a language name.
   */
  public static String languageLabel() { return "Xem bản đồ"; }
  public static String leaveNotice() { return "đã rời phòng"; }
  public static String leftCommandText() { return "Menu"; }
  public static String levelListTitle() { return "Bản đồ"; }
  public static String levelRequiredPrefix() { return "Yêu cầu cấp"; }
  public static String levelRequiredSuffix() { return " trở lên"; }
  public static String levelSuffix() { return ""; }
  public static String levelUpSentText() { return "Đã gửi yêu cầu nâng cấp"; }
  public static String listSubtitle() { return "Danh sách"; }
  public static String listTitle() { return "Danh sách"; }
  public static String loadingText() { return "Đang tải..."; }
  public static String lockedLeftLabel() { return "Khóa"; }
  public static String loginLabel() { return "Đăng nhập"; }
  public static String mainItemCommand() { return "Chọn"; }
  public static String mainItemOptions() { return "Tùy chọn"; }
  public static String mainItemPlay() { return "Trở về"; }
  public static String mainMenuLabel() { return "Menu chính"; }
  public static String mapLoading() { return "Đang tải bản đồ..."; }
  public static String menuButton() { return "Menu"; }
  public static String message() { return "Tin nhắn"; }
  public static String messageLabel() { return "Nhắn tin"; }
  public static String mismatchText() { return "Thông tin không khớp"; }
  public static String moreLabel() { return "Mua bằng lượng"; }
  public static String noEffectsText() { return "Không có hiệu ứng"; }
  public static String notEnoughMoneyText() { return "Bạn không đủ tiền"; }
  public static String notEnoughPoints() { return "Bạn không đủ điểm"; }
  public static String notEnoughText() { return "Không đủ"; }
  public static String noticeText() { return "Thông báo"; }
  public static String notFoundText() { return "Không tìm thấy"; }
  public static String notifyLabel() { return "Vật phẩm"; }
  public static String ok() { return "OK"; }
  public static String open() { return "Mở"; }
  public static String openLinkPrompt() { return "Bạn có muốn mở liên kết không?"; }
  public static String optionLabel() { return "Tùy chọn"; }
  public static String optionThree() { return "Tùy chọn 3"; }
  public static String optionsLabel() { return "Cài đặt"; }
  public static String optionsTitle() { return "Cài đặt"; }
  public static String ownedText() { return "Đã có"; }
  public static String ownerRequestText() { return "Chủ phòng yêu cầu"; }
  public static String passwordLabel() { return "Mật khẩu"; }
  public static String penaltyText() { return "Bị phạt"; }
  public static String pieceUnit() { return " cái"; }
  /**
   * Returns Đuổi, the kick word, while kickLabel returns the start text.
   */
  public static String playerMenuLabel() { return "Đuổi"; }
  public static String pleaseWait() { return "Vui lòng chờ..."; }
  public static String pleaseWaitText() { return "Vui lòng chờ..."; }
  /**
   * Returns Phòng, the room word, the same as itemListTitle; scoreLabel gives the points word.
   */
  public static String points() { return "Phòng"; }
  public static String popupTitle() { return "Thông báo"; }
  public static String priceLabel() { return "Giá"; }
  public static String primaryUnit() { return " xu"; }
  public static String processing() { return "Đang xử lý..."; }
  public static String promptA() { return "Mật khẩu cũ"; }
  public static String promptB() { return "Mật khẩu mới"; }
  public static String promptC() { return "Nhập lại mật khẩu mới"; }
  public static String quantityPrompt() { return "Nhập số lượng"; }
  public static String quantityTitle() { return "Số lượng"; }
  public static String quantityUnit() { return " cái"; }
  public static String questActionLabel() { return "Nhận thưởng"; }
  public static String rangeFromSuffix() { return ""; }
  /**
   * Returns the membership-level text Cấp thành viên.
   */
  public static String rangeLabel() { return "Cấp thành viên"; }
  public static String rangeToSuffix() { return ""; }
  public static String readyWaitText() { return "Đang chờ người chơi sẵn sàng"; }
  public static String refreshLabel() { return "Làm mới"; }
  public static String remainingLabel() { return "Còn lại"; }
  public static String rememberLabel() { return "Nhớ mật khẩu"; }
  public static String removeText() { return "Xóa"; }
  public static String renamePrompt() { return "Nhập tên mới"; }
  public static String requestSentText() { return "Đã gửi yêu cầu"; }
  public static String resetConfirmText() { return "Bạn có muốn đặt lại không?"; }
  public static String resetLabel() { return "Đặt lại"; }
  public static String resumeLabel() { return "Tiếp tục"; }
  public static String retryLabel() { return "Thử lại"; }
  public static String rewardPrefix() { return "Phần thưởng:"; }
  public static String rightCommandLabel() { return "Trở về"; }
  public static String rightCommandText() { return "Trở về"; }
  public static String rightLabel() { return "Trở về"; }
  /**
   * Upper-case button texts. rowOneA to rowOneF return six different texts, and rowSixA to rowSixC
   * return three more.
   */
  public static String rowOneA() { return "CHƠI NGAY"; }
  public static String rowOneB() { return "PHÒNG CHỜ"; }
  public static String rowOneC() { return "ĐẤU TRƯỜNG"; }
  public static String rowOneD() { return "TÌM TRẬN"; }
  public static String rowOneE() { return "DANH SÁCH"; }
  public static String rowOneF() { return "VÒNG QUAY"; }
  public static String rowSixA() { return "TỰ ĐỘNG"; }
  public static String rowSixB() { return "NGẪU NHIÊN"; }
  public static String rowSixC() { return "ĐẤU TRÙM"; }
  public static String saveLabel() { return "Lưu"; }
  public static String scoreLabel() { return "Điểm"; }
  public static String scoreSuffix() { return " điểm"; }
  public static String scoreUnit() { return " điểm"; }
  public static String secondOptionLabel() { return "Lựa chọn 2"; }
  public static String secondPriceOptionLabel() { return "Mua bằng lượng"; }
  public static String secondPriceUnit() { return " lượng"; }
  public static String secondStatLabel() { return "Sức mạnh"; }
  public static String secondStatName() { return "Sức mạnh"; }
  public static String secondTeamWinText() { return "Đội đỏ thắng"; }
  public static String secondUnitLabel() { return "lượng"; }
  public static String secondaryUnit() { return " lượng"; }
  public static String select() { return "Chọn"; }
  public static String selectLabel() { return "Chọn"; }
  /**
   * Returns Mua, the buy word.
   */
  public static String sellLabel() { return "Mua"; }
  public static String sendText() { return "Gửi"; }
  public static String sendingMessage() { return "Đang gửi..."; }
  public static String setupInput() { return "Cài đặt phím"; }
  public static String shopLabel() { return "Cửa hàng"; }
  public static String showInfoText() { return "Xem thông tin"; }
  public static String soundLabel() { return "Âm thanh"; }
  public static String soundTitle() { return "Âm thanh"; }
  public static String specialRewardText() { return "Phần thưởng đặc biệt"; }
  public static String spinButton() { return "Quay"; }
  /**
   * StateCheckAction.execute passes this text to GameCanvas.showConfirm as the prompt before a
   * spin, and only while the bet screen is not busy; spinButton returns the same word.
   */
  public static String spinText() { return "Quay"; }
  public static String stockText() { return "Kho"; }
  public static String summaryLabel() { return "Tổng"; }
  /**
   * Upper-case tab texts. tabItemOne to tabItemSix return six texts, tabTwoA to tabTwoF six more,
   * and tabFourA to tabFourD four.
   */
  public static String tabFourA() { return "ĐẶT CƯỢC"; }
  public static String tabFourB() { return "PHẦN THƯỞNG"; }
  public static String tabFourC() { return "CỬA HÀNG"; }
  public static String tabFourD() { return "BẢN ĐỒ"; }
  public static String tabItemFive() { return "CÁ NHÂN"; }
  public static String tabItemFour() { return "BIỆT ĐỘI"; }
  public static String tabItemOne() { return "CHƠI"; }
  public static String tabItemSix() { return "CÀI ĐẶT"; }
  public static String tabItemThree() { return "LIÊN KẾT"; }
  public static String tabItemTwo() { return "GIẢI TRÍ"; }
  public static String tabTwoA() { return "XẾP HẠNG"; }
  public static String tabTwoB() { return "BẠN BÈ"; }
  public static String tabTwoC() { return "CÁC BIỆT ĐỘI"; }
  public static String tabTwoD() { return "NHIỆM VỤ"; }
  public static String tabTwoE() { return "THÀNH TÍCH"; }
  public static String tabTwoF() { return "ĐỔI MẬT KHẨU"; }
  public static String thirdStatLabel() { return "Thể lực"; }
  public static String thirdStatName() { return "Thể lực"; }
  public static String tierLabel() { return "Bậc"; }
  public static String timeEndLabel() { return "Hết giờ"; }
  public static String timeUnitLabel() { return "giây"; }
  public static String tutorialClimbText() { return "Dùng phím lên để leo dốc"; }
  public static String tutorialFinishText() { return "Bạn đã hoàn thành phần hướng dẫn"; }
  public static String tutorialMoveText() { return "Dùng phím trái, phải để di chuyển"; }
  public static String tutorialPowerText() { return "Giữ phím bắn để tăng lực bắn"; }
  public static String unitText() { return "Đơn vị"; }
  public static String unlimitedText() { return "Vĩnh viễn"; }
  public static String unsavedChangesPrompt() { return "Bạn có muốn lưu thay đổi không?"; }
  public static String usableItemPrefix() { return "Dùng được:"; }
  public static String useLabel() { return "Dùng"; }
  public static String usernameLabel() { return "Tên đăng nhập"; }
  public static String valueLabel() { return "Thành viên"; }
  public static String vibrateLabel() { return "Rung"; }
  /**
   * Returns Bạn bè, the friends word, the lower-case form of tabTwoB.
   */
  public static String waitLabel() { return "Bạn bè"; }
  public static String waitMessage() { return "Vui lòng chờ..."; }
  public static String waitText() { return "Vui lòng chờ..."; }
  public static String waiting() { return "Đang chờ..."; }
  public static String waitingText() { return "Đang chờ..."; }
  public static String banLabel() { return "Cấm"; }
  public static String cancelReadyLabel() { return "Hủy sẵn sàng"; }
  /** The waiting room owner's start button. */
  public static String kickLabel() { return "Bắt đầu"; }
  public static String muteLabel() { return "Tắt chat"; }
  public static String panelTitle() { return "Phòng chờ"; }
  public static String readyLabel() { return "Sẵn sàng"; }
  /**
   * Returns Chủ phòng, the room-owner tag.
   */
  public static String selectedTag() { return "Chủ phòng"; }
  public static String startLabel() { return "Bắt đầu"; }
  /**
   * The literal contains no line breaks, so it reaches the screen as one line unless whatever
   * draws it splits it.
   */
  public static String helpText() { return "Dùng phím trái, phải để di chuyển, lên, xuống để chỉnh góc bắn. Giữ phím bắn để tăng lực, thả ra để bắn. Hạ hết đối thủ để thắng."; }
  /**
   * The 1-100 range is part of the text only; this method checks no entered count.
   */
  public static String spinCountPrompt() { return "Số lần quay (1-100)"; }
}
