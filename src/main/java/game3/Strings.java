/*
 * Holds the UI texts as static methods that each return one Vietnamese literal, so screens and
 * actions ask for a text by method name instead of embedding it. The class keeps no state. The
 * plain methods return string constants, and the three array methods build a new array on every
 * call. Many methods return identical text under different names, so changing one wording leaves
 * its twins unchanged. Texts that begin or end with a space are pieces meant to be joined with
 * numbers or names.
 */
package game3;

/**
 * The package's own UI texts (Vietnamese), read by name from the screens and actions.
 */
final class Strings {
  /**
   * Private so the class is never instantiated; every member is static and is reached as
   * Strings.name().
   */
  private Strings() {
  }

  /**
   * Each method returns a string literal, so painting or menu code can call it repeatedly without
   * allocating a new String.
   */
  public static String accountInfoLabel() { return "Bạn bè"; }
  public static String accountLabel() { return "Tài khoản"; }
  public static String accountListLabel() { return "Thông báo"; }
  public static String accountModesLabel() { return "Xếp hạng"; }
  public static String accountStatusLabel() { return "Danh sách biệt đội"; }
  public static String actionLabel() { return "Chọn"; }
  public static String allRoomsLabel() { return "Tất cả phòng"; }
  /**
   * A leading space marks a suffix meant to follow a number directly: 20 + altCurrencyText() gives
   * "20 lượng".
   */
  public static String altCurrencyText() { return " lượng"; }
  public static String altOpenText() { return "Bỏ qua"; }
  /**
   * back, backKey, backLabel, backText and a few others return the same "Trở về" (go back); they
   * are separate methods, so a wording change must be repeated in each one.
   */
  public static String back() { return "Trở về"; }
  public static String backKey() { return "Trở về"; }
  /**
   * StatsScreen builds its back command from this text.
   */
  public static String backLabel() { return "Trở về"; }
  public static String backText() { return "Trở về"; }
  public static String balanceLabel() { return "Số dư"; }
  public static String battleLabel() { return "Chiến đấu"; }
  /**
   * Complete question ("Do you want to place a bet?"), shown as is with nothing appended.
   */
  public static String betConfirmText() { return "Bạn có muốn đặt cược không?"; }
  public static String bonusSuffix() { return " thưởng"; }
  public static String busyText() { return "Người chơi đang bận"; }
  /**
   * Ends in a space so a price can follow: buyConfirmText() + 100 gives "Bạn có muốn mua với giá
   * 100". No closing question mark is added here.
   */
  public static String buyConfirmText() { return "Bạn có muốn mua với giá "; }
  public static String buyManyLabel() { return "Mua nhiều"; }
  public static String buyText() { return "Mua"; }
  public static String cameraHint() { return "Chạm để di chuyển màn hình"; }
  public static String cancel() { return "Bạn bè"; }
  public static String cancelText() { return "Hủy"; }
  public static String challengeLabel() { return "Thách đấu"; }
  public static String changeInfoLabel() { return "Đổi thông tin"; }
  public static String clanLabel() { return "Biệt đội"; }
  /**
   * close, closeLabel, closeText and labelClose all give "Đóng" (close).
   */
  public static String close() { return "Đóng"; }
  public static String closeLabel() { return "Đóng"; }
  public static String closeText() { return "Đóng"; }
  public static String codeFieldText() { return "Mã số"; }
  public static String coinBuyText() { return "Mua bằng xu"; }
  /**
   * The " xu" suffix is returned by coinUnit, currencyUnit, moneyUnit, primaryUnitText,
   * separatorLabel, separatorText, suffix and xuUnit alike, always with the leading space.
   */
  public static String coinUnit() { return " xu"; }
  public static String configDoneLabel() { return "Xong"; }
  public static String confirmBuyText() { return "Xác nhận mua?"; }
  public static String confirmMessage() { return "Bạn có chắc chắn không?"; }
  /**
   * confirmPromptStart and confirmPromptEnd bracket an item name into a purchase question, and
   * both carry the spaces around the name: start + "Bom" + end gives "Bạn có muốn mua Bom không?".
   */
  public static String confirmPromptEnd() { return " không?"; }
  public static String confirmPromptStart() { return "Bạn có muốn mua "; }
  public static String confirmTargetLabel() { return "Chọn mục tiêu"; }
  public static String confirmValuePrompt() { return "Nhập lại giá trị"; }
  public static String connectText() { return "Kết nối"; }
  public static String connecting() { return "Đang kết nối..."; }
  public static String connectingText() { return "Đang kết nối..."; }
  public static String continueLabel() { return "Tiếp tục"; }
  public static String continueText() { return "Tiếp tục"; }
  /**
   * SpinPanel uses this as the title of the spin count input.
   */
  public static String countLabel() { return "Số lượng"; }
  /**
   * Unlike the spaced suffixes, there is no leading space here, so the caller adds its own
   * separator: 50 + currencyText() gives "50xu".
   */
  public static String currencyText() { return "xu"; }
  public static String currencyUnit() { return " xu"; }
  /**
   * dayUnit, daysSuffix and expiryDaysSuffix all return " ngày" (days): 7 + dayUnit() gives "7
   * ngày".
   */
  public static String dayUnit() { return " ngày"; }
  public static String daysSuffix() { return " ngày"; }
  public static String detailLabel() { return "Chi tiết"; }
  public static String dialogText() { return "Đã gửi yêu cầu"; }
  public static String disconnect() { return "Mời bạn bè"; }
  public static String connectionLost() { return "Mất kết nối"; }
  public static String drawModeLabel() { return "Chế độ vẽ"; }
  public static String drawResult() { return "Hòa"; }
  public static String dropLabel() { return "Nhắn tin"; }
  /**
   * emptyFirstFieldText (no username entered) and emptySecondFieldText (no password entered) name
   * the first and second login field.
   */
  public static String emptyFirstFieldText() { return "Chưa nhập tên đăng nhập"; }
  public static String emptyInputMessage() { return "Vui lòng nhập đầy đủ thông tin"; }
  public static String emptyInputText() { return "Không được để trống"; }
  public static String emptyListLine1() { return "Danh sách trống"; }
  public static String emptyListLine2() { return "Chưa có mục nào"; }
  public static String emptyListLine3() { return "Vui lòng quay lại sau"; }
  public static String emptySecondFieldText() { return "Chưa nhập mật khẩu"; }
  public static String enterNameText() { return "Nhập tên"; }
  public static String equipLabel() { return "Trang bị"; }
  public static String equipmentLabel() { return "Trang bị"; }
  public static String exitLabel() { return "Thoát"; }
  public static String exitText() { return "Thoát"; }
  public static String expLabel() { return "Kinh nghiệm"; }
  public static String expUnit() { return " KN"; }
  public static String expiryDaysSuffix() { return " ngày"; }
  public static String expiryLabel() { return "Hạn dùng"; }
  public static String extraText() { return "Thêm"; }
  public static String extraUnitText() { return " lượng"; }
  public static String extrasLabel() { return "Phụ kiện"; }
  /**
   * The five stat names, first to fifth, are Máu, Sức mạnh, Thể lực, Phòng thủ and May mắn.
   * StatLabel variants exist only for the first three and return the same words.
   */
  public static String fifthStatName() { return "May mắn"; }
  public static String firstBetText() { return "Cược bên trái"; }
  public static String firstPriceOptionText() { return "Mua bằng xu"; }
  public static String firstStatLabel() { return "Máu"; }
  public static String firstStatName() { return "Máu"; }
  public static String forgetText() { return "Quên"; }
  public static String fourthStatName() { return "Phòng thủ"; }
  public static String gemBuyText() { return "Mua bằng lượng"; }
  public static String gemUnit() { return " lượng"; }
  public static String getConfirmMessage() { return "Bạn có muốn lưu thay đổi không?"; }
  public static String getInputTitle() { return "Nhập"; }
  /**
   * Builds a new 36-element array on each call, so a caller may change its copy without affecting
   * later calls, though a loop should keep one result rather than rebuild it. Indices 0 to 9 hold
   * named items, and index i from 10 to 35 holds "Vật phẩm " plus i + 1; index 10 is "Vật phẩm
   * 11". Any index above 35 throws ArrayIndexOutOfBoundsException.
   */
  public static String[] getItemNames() { return new String[]{"Đạn thường", "Đạn đôi", "Hồi máu", "Tàng hình", "Dịch chuyển", "Bom", "Đạn xuyên", "Khiên", "Gió", "Đóng băng", "Vật phẩm 11", "Vật phẩm 12", "Vật phẩm 13", "Vật phẩm 14", "Vật phẩm 15", "Vật phẩm 16", "Vật phẩm 17", "Vật phẩm 18", "Vật phẩm 19", "Vật phẩm 20", "Vật phẩm 21", "Vật phẩm 22", "Vật phẩm 23", "Vật phẩm 24", "Vật phẩm 25", "Vật phẩm 26", "Vật phẩm 27", "Vật phẩm 28", "Vật phẩm 29", "Vật phẩm 30", "Vật phẩm 31", "Vật phẩm 32", "Vật phẩm 33", "Vật phẩm 34", "Vật phẩm 35", "Vật phẩm 36"}; }
  public static String getMenuTitle() { return "Menu"; }
  public static String getPlayerListLabel() { return "Người chơi"; }
  public static String giftLabel() { return "Quà tặng"; }
  public static String goldSuffix() { return " lượng"; }
  public static String graphicLabel() { return "Đồ họa"; }
  /**
   * New three-element array per call: index 0 "Thấp" (low), 1 "Trung bình" (medium), 2 "Cao"
   * (high). A level outside 0 to 2 throws on lookup.
   */
  public static String[] graphicLevelNames() { return new String[]{"Thấp", "Trung bình", "Cao"}; }
  public static String graphicsText() { return "Đồ họa"; }
  public static String headerText() { return "Thông báo"; }
  public static String helpLabel() { return "Trợ giúp"; }
  public static String helpText() { return "Dùng phím mũi tên để di chuyển, phím giữa để bắn."; }
  public static String historyCommandLabel() { return "Lịch sử"; }
  public static String hostLabel() { return "Chủ phòng"; }
  public static String infoText() { return "Thông tin"; }
  public static String inputDialogLabel() { return "Nhập mã"; }
  public static String inputLabel() { return "Nhập"; }
  public static String inputNameLabel() { return "Nhập tên"; }
  public static String inputPrompt() { return "Nhập mã"; }
  public static String inputTitleText() { return "Nhập tên"; }
  public static String invite() { return "Bắt đầu"; }
  public static String inviteSentText() { return "Đã gửi lời mời"; }
  /**
   * inviteTextBefore + name + inviteTextAfter makes the invitation line: a player called X gives
   * "Người chơi X mời bạn chơi". The spaces sit inside both pieces.
   */
  public static String inviteTextAfter() { return " mời bạn chơi"; }
  public static String inviteTextBefore() { return "Người chơi "; }
  public static String itemCountLabel() { return "Số lượng"; }
  public static String itemLeftLabel() { return "Chọn"; }
  public static String itemListTitle() { return "Vật phẩm"; }
  public static String itemNumberPrefix() { return "Số"; }
  public static String itemSelectLabel() { return "Chọn"; }
  public static String itemText() { return "Vật phẩm"; }
  public static String itemsLabel() { return "Số dư"; }
  public static String itemsTitle() { return "Vật phẩm"; }
  public static String labelClose() { return "Đóng"; }
  public static String labelSelect() { return "Chọn"; }
  public static String leftLabel() { return "Chọn"; }
  public static String levelLabel() { return "Cấp"; }
  public static String levelSuffix() { return ""; }
  public static String levelText() { return "Cấp"; }
  public static String linkCancelKey() { return "Bỏ qua"; }
  public static String listHeader() { return "Danh sách"; }
  public static String listHeaderText() { return "Danh sách"; }
  public static String listMenuCenterLabel() { return "Menu"; }
  public static String listMenuLeftLabel() { return "Chọn"; }
  public static String listMenuRightLabel() { return "Làm mới"; }
  public static String listOptionLabel() { return "Danh sách"; }
  public static String listPlayers() { return "Đuổi"; }
  public static String listTitle() { return "Danh sách"; }
  public static String listTitleText() { return "Danh sách"; }
  public static String loadingText() { return "Đang tải..."; }
  public static String loggedOutText() { return "Bạn đã đăng xuất"; }
  public static String loginText() { return "Đăng nhập"; }
  public static String luckyWheelLabel() { return "Vòng quay may mắn"; }
  /**
   * The " lượng" suffix is returned by altCurrencyText, extraUnitText, gemUnit, goldSuffix,
   * luongUnit, secondaryMoneyUnit, secondaryUnitText and suffixLabel.
   */
  public static String luongUnit() { return " lượng"; }
  public static String menuCheckRoom() { return "Xem phòng"; }
  public static String menuExit() { return "Thoát"; }
  public static String menuFirstLabel() { return "Menu"; }
  public static String menuItems() { return "Vật phẩm"; }
  public static String menuResetPlayer() { return "Đổi người chơi"; }
  public static String menuResume() { return "Tiếp tục"; }
  public static String menuSecondLabel() { return "Trở về"; }
  public static String menuSkipTurn() { return "Bỏ lượt"; }
  public static String menuSound() { return "Âm thanh"; }
  public static String menuSubTitle() { return "Chọn chế độ"; }
  public static String menuSubtitle() { return "Chọn chế độ"; }
  public static String menuWaiting() { return "Đang chờ..."; }
  public static String mismatchText() { return "Thông tin không khớp"; }
  public static String missionsLabel() { return "Nhiệm vụ"; }
  /**
   * The login menu labels its first entry with this text.
   */
  public static String modeText() { return "Chế độ"; }
  /**
   * New six-element array per call, index 0 "Vật phẩm" through index 5 "Xếp hạng". Valid indices
   * are 0 to 5.
   */
  public static String[] modeTitles() { return new String[]{"Vật phẩm", "Trang bị", "Bạn bè", "Mời bạn bè", "Thành tích", "Xếp hạng"}; }
  public static String moneyUnit() { return " xu"; }
  public static String nameLabel() { return "Tên"; }
  public static String newValuePrompt() { return "Nhập giá trị mới"; }
  public static String nextText() { return "Tiếp"; }
  public static String noEquipmentText() { return "Bạn chưa có trang bị"; }
  public static String noLabel() { return "Không"; }
  public static String noTimersText() { return "Không có mục nào"; }
  /**
   * notEnoughMoney is the short form and notEnoughMoneyText adds "Bạn" (you); the two are
   * independent texts.
   */
  public static String notEnoughMoney() { return "Không đủ tiền"; }
  public static String notEnoughMoneyText() { return "Bạn không đủ tiền"; }
  public static String notFoundText() { return "Không tìm thấy"; }
  public static String noteLabel() { return "Ghi chú"; }
  public static String noticeEmptyHint() { return "Chưa có thông báo"; }
  public static String noticeEmptyLine() { return "Danh sách trống"; }
  public static String noticeEmptyNote() { return "Vui lòng quay lại sau"; }
  public static String noticeHeaderLeft() { return "Tin"; }
  public static String noticeHeaderRight() { return "Ngày"; }
  public static String noticeLeftKey() { return "Xem"; }
  /**
   * noticeMessage, noticeText, noticeTitle, headerText and accountListLabel all return "Thông báo"
   * (notice). The two notice actions each show one of the first two.
   */
  public static String noticeMessage() { return "Thông báo"; }
  public static String noticeText() { return "Thông báo"; }
  public static String noticeTitle() { return "Thông báo"; }
  public static String numberPrompt() { return "Nhập số"; }
  public static String offLabel() { return "Tắt"; }
  public static String oldValuePrompt() { return "Nhập giá trị cũ"; }
  public static String onLabel() { return "Bật"; }
  public static String openInputLabel() { return "Nhập"; }
  public static String openLinkText() { return "Bạn có muốn mở liên kết không?"; }
  public static String openText() { return "Mở"; }
  public static String optionText() { return "Tùy chọn"; }
  public static String optionsTitle() { return "Cài đặt"; }
  public static String ownedLabel() { return "Đang có"; }
  public static String passwordLabel() { return "Mật khẩu"; }
  public static String pieceUnit() { return " cái"; }
  public static String playerListLabel() { return "Tìm trận"; }
  public static String playerOptionLabel() { return "Tùy chọn"; }
  public static String pleaseWait() { return "Vui lòng chờ..."; }
  public static String priceLabel() { return "Giá"; }
  public static String priceText() { return "Giá"; }
  public static String primaryChoiceLabel() { return "Xu"; }
  public static String primaryUnitText() { return " xu"; }
  public static String processingText() { return "Đang xử lý..."; }
  public static String purchaseSentText() { return "Đã gửi yêu cầu mua"; }
  public static String quantityTitle() { return "Số lượng"; }
  public static String quantityUnit() { return " cái"; }
  public static String questsLabel() { return "Vật phẩm đặc biệt"; }
  public static String quickJoinLabel() { return "Vào nhanh"; }
  public static String quickRoomsLabel() { return "Phòng nhanh"; }
  /**
   * rangeFromSuffix and rangeToSuffix start with a space so they attach directly after the text
   * before them.
   */
  public static String rangeFromSuffix() { return " từ"; }
  public static String rangeLabel() { return "Tầm bắn"; }
  public static String rangeToSuffix() { return " đến"; }
  public static String rankingLabel() { return "Xếp hạng"; }
  public static String rankingsLabel() { return "Cửa hàng"; }
  public static String refreshLabel() { return "Làm mới"; }
  public static String readyLabel() { return "Hủy sẵn sàng"; }
  public static String reconnectText() { return "Đã kiểm tra danh sách máy chủ"; }
  public static String recruit() { return "Sẵn sàng"; }
  public static String refresh() { return "Đổi chỗ"; }
  public static String rememberText() { return "Nhớ"; }
  public static String removeLabel() { return "Xóa"; }
  public static String renameBlockedMessage() { return "Không thể nhắn tin"; }
  public static String renameBlockedText() { return "Không thể nhắn tin"; }
  /**
   * Trailing space lets a player name follow: "Nhắn tin cho " + name.
   */
  public static String renamePrompt() { return "Nhắn tin cho "; }
  public static String renameText() { return "Trả lời"; }
  public static String requestSentMessage() { return "Đã gửi yêu cầu"; }
  public static String requestSentText() { return "Đã gửi yêu cầu"; }
  public static String resetPrompt() { return "Bạn có muốn làm lại không?"; }
  /**
   * Result texts: resultOkText means success, resultFailText failure and resultAltText refused.
   */
  public static String resultAltText() { return "Bị từ chối"; }
  public static String resultFailText() { return "Thất bại"; }
  public static String resultOkText() { return "Thành công"; }
  public static String resumeLabel() { return "Tiếp tục"; }
  public static String rewardLabel() { return "Phần thưởng"; }
  /**
   * Trailing space lets the reward follow: rewardPrefixText() + 100 + xuUnit() gives "Nhận được
   * 100 xu".
   */
  public static String rewardPrefixText() { return "Nhận được "; }
  public static String rewardsLabel() { return "Phần thưởng"; }
  public static String rightCommandLabel() { return "Trở về"; }
  public static String rightLabel() { return "Trở về"; }
  public static String roomModesLabel() { return "Chế độ phòng"; }
  public static String roomNumberPrompt() { return "Nhập số phòng"; }
  public static String secondBetText() { return "Cược bên phải"; }
  public static String secondCurrencyText() { return "lượng"; }
  public static String secondPriceOptionText() { return "Mua bằng lượng"; }
  public static String secondStatLabel() { return "Sức mạnh"; }
  public static String secondStatName() { return "Sức mạnh"; }
  public static String secondaryChoiceLabel() { return "Lượng"; }
  public static String secondaryMoneyUnit() { return " lượng"; }
  public static String secondaryUnitText() { return " lượng"; }
  public static String selectLabel() { return "Chọn"; }
  public static String selectText() { return "Chọn"; }
  public static String send() { return "Gửi"; }
  public static String sendingRequest() { return "Đang gửi yêu cầu..."; }
  public static String sentText() { return "Đã gửi"; }
  public static String separatorLabel() { return " xu"; }
  public static String separatorText() { return " xu"; }
  public static String shop() { return "Cửa hàng"; }
  public static String shopTitle() { return "Cửa hàng"; }
  public static String showMenuLabel() { return "Menu"; }
  public static String smsUnavailableText() { return "Không gửi được tin nhắn"; }
  public static String soundLabel() { return "Âm thanh"; }
  public static String soundSetupLabel() { return "Cài đặt âm thanh"; }
  public static String specialLabel() { return "Đặc biệt"; }
  /**
   * Ends in a colon and a space, so the text that follows is separated from the label.
   */
  public static String specialPrefix() { return "Đặc biệt: "; }
  public static String specialRewardText() { return "Phần thưởng đặc biệt"; }
  public static String specialRoomsLabel() { return "Phòng đặc biệt"; }
  public static String specialText() { return "Đặc biệt"; }
  public static String spinLabel() { return "Quay"; }
  public static String spinMenuLabel() { return "Vòng quay"; }
  public static String spinOptionsLabel() { return "Tùy chọn"; }
  public static String startText() { return "Bắt đầu"; }
  public static String statusLabel() { return "Trạng thái"; }
  public static String subtitleLabel() { return "Chọn"; }
  public static String suffix() { return " xu"; }
  public static String suffixLabel() { return " lượng"; }
  /**
   * Match outcome texts, with drawResult for a draw and victoryText for a plain win.
   */
  public static String team1Wins() { return "Đội 1 thắng"; }
  public static String team2Wins() { return "Đội 2 thắng"; }
  public static String thirdStatLabel() { return "Thể lực"; }
  public static String thirdStatName() { return "Thể lực"; }
  public static String timeLeftLabel() { return "Thời gian còn"; }
  public static String toggleLabel() { return "Đóng"; }
  /**
   * The four tutorial hints cover aiming with up/down, falling into a chasm, moving with
   * left/right and finishing the tutorial. Each is a full sentence shown as is.
   */
  public static String tutorialAimHint() { return "Dùng phím lên/xuống để chỉnh góc bắn"; }
  public static String tutorialEndHint() { return "Bạn đã hoàn thành hướng dẫn"; }
  public static String tutorialFallHint() { return "Cẩn thận rơi xuống vực"; }
  public static String tutorialMoveHint() { return "Dùng phím trái/phải để di chuyển"; }
  public static String unitLabel() { return "Đơn vị"; }
  public static String update() { return "Chọn bản đồ"; }
  public static String upgradeLabel() { return "Nâng cấp"; }
  public static String upgradeSentText() { return "Đã gửi yêu cầu nâng cấp"; }
  /**
   * Leading space and parentheses let this follow an item name: "Khiên" + upgradeSuffix() gives
   * "Khiên (nâng cấp)".
   */
  public static String upgradeSuffix() { return " (nâng cấp)"; }
  public static String useLabel() { return "Dùng"; }
  public static String usernameLabel() { return "Tên đăng nhập"; }
  public static String vibrateLabel() { return "Rung"; }
  public static String victoryText() { return "Thắng"; }
  public static String volumeText() { return "Âm lượng"; }
  /**
   * waitMessage, waitText and pleaseWait return the same "Vui lòng chờ..." (please wait).
   */
  public static String waitMessage() { return "Vui lòng chờ..."; }
  public static String waitText() { return "Vui lòng chờ..."; }
  public static String waitingLabel() { return "Đang chờ"; }
  public static String waitingText() { return "Đang chờ..."; }
  public static String xuUnit() { return " xu"; }
  public static String yesLabel() { return "Có"; }
  public static String youLabel() { return "Chủ phòng"; }
  public static String equipTitle() { return "Trang bị"; }
  public static String infoLabel() { return "Thông tin"; }
  /**
   * levelRequiredPrefix + 10 + levelRequiredSuffix gives "Cần đạt cấp 10 để dùng" (reach level 10
   * to use). The spaces sit in both pieces.
   */
  public static String levelRequiredPrefix() { return "Cần đạt cấp "; }
  public static String levelRequiredSuffix() { return " để dùng"; }
  /**
   * rankSuffix and timeSuffix start with a space and follow a number: 3 + rankSuffix() gives "3
   * hạng".
   */
  public static String rankSuffix() { return " hạng"; }
  public static String timeSuffix() { return " còn lại"; }
  /**
   * Complete text ("not unlocked yet") with no suffix to add.
   */
  public static String lockedText() { return "Chưa mở khóa"; }
}
