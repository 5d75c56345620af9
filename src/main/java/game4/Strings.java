/*
 * Supplies the package's Vietnamese UI texts as static methods that each return a fixed literal or
 * a new array of literals, so screens and actions fetch text by method name rather than by key.
 * Texts meant to be appended to a number or name carry their own leading or trailing space, while
 * bare labels need the caller to add one. Array-returning methods build a fresh array on each
 * call, so a caller may change its copy freely. Many methods return identical text yet remain
 * separate, so editing one leaves the others unchanged.
 */
package game4;

/**
 * The package's own UI texts (Vietnamese), read by name from the screens and actions.
 */
public final class Strings {
    /**
     * Private, so the class is never instantiated; each member is a static method with no state
     * behind it, so calls can come in any order from any thread.
     */
    private Strings() {
    }

    /**
     * Each method returns a string literal, and Java interns literals, so two calls returning the
     * same text, from this class or elsewhere, yield the same String object.
     */
    public static String actionLabel() { return "Thực hiện"; }
    public static String loginHelpLabel() { return "Trợ giúp"; }
    public static String serverChoiceLabel() { return "Máy chủ"; }
    public static String clearCacheConfirmPrompt() { return "Bạn có muốn xóa dữ liệu tạm không?"; }
    /**
     * No leading space, unlike countUnit and quantityUnit: for a count of 3, "3" + amountSuffix()
     * gives "3cái", while "3" + countUnit() gives "3 cái".
     */
    public static String amountSuffix() { return "cái"; }
    public static String applyConfigLabel() { return "Áp dụng"; }
    public static String backLabel() { return "Trở về"; }
    public static String balanceLabel() { return "Số dư"; }
    public static String betTitle() { return "Đặt cược"; }
    public static String bulkBuyLabel() { return "Mua nhiều"; }
    /**
     * busyMessage and busyText are separate texts, the first longer, ending with a request to
     * retry; screens that use one are unaffected by edits to the other.
     */
    public static String busyMessage() { return "Hệ thống đang bận, vui lòng thử lại sau"; }
    public static String busyText() { return "Người chơi đang bận"; }
    public static String buyLabel() { return "Mua"; }
    public static String buyManyLabel() { return "Mua nhiều"; }
    /**
     * No trailing space, unlike confirmPrefix, so joining it to an item name needs a separator;
     * getConfirmPrefix returns this same text by calling this method.
     */
    public static String buyPrompt() { return "Bạn có muốn mua"; }
    public static String buyText() { return "Chọn"; }
    public static String cameraModeText() { return "Chế độ camera"; }
    public static String cancelLabel() { return "Hủy"; }
    public static String centerText() { return "Trở về"; }
    public static String chargeLabel() { return "Nạp"; }
    public static String chatLabel() { return "Chat"; }
    public static String checkText() { return "Kiểm tra"; }
    public static String clearLabel() { return "Xóa hết"; }
    public static String closeLabel() { return "Đóng"; }
    public static String closeText() { return "Đóng"; }
    /**
     * Leading space so an amount can be joined directly: 500 + coinUnit() gives "500 xu".
     * firstCurrencyUnit, moneyUnit, priceSuffix, primaryUnit, unitSuffix, getCountSuffix,
     * getCurrencySuffix, primaryStatLabel and currencyUnit also return " xu", while getRewardUnit
     * returns it without the space.
     */
    public static String coinUnit() { return " xu"; }
    public static String commandLabel() { return "Trở về"; }
    public static String confirmLabel() { return "Xác nhận"; }
    /**
     * Ends with a space and pairs with confirmSuffix, which begins with one: confirmPrefix() +
     * "Khiên" + confirmSuffix() gives "Bạn có muốn mua Khiên không?".
     */
    public static String confirmPrefix() { return "Bạn có muốn mua "; }
    /**
     * Trailing space so a price can follow: confirmPricePrefix() + 200 + coinUnit() gives "Nâng
     * cấp với giá 200 xu".
     */
    public static String confirmPricePrefix() { return "Nâng cấp với giá "; }
    public static String confirmPrompt() { return "Bạn có chắc chắn không?"; }
    public static String confirmSuffix() { return " không?"; }
    public static String confirmText() { return "Xác nhận"; }
    public static String connectServerLabel() { return "Kết nối"; }
    public static String connectingText() { return "Đang kết nối..."; }
    public static String continueText() { return "Tiếp tục"; }
    public static String costLabel() { return "Giá"; }
    public static String countUnit() { return " cái"; }
    /**
     * dialogText and requestSentText return the same text; requestingText is a separate text with
     * different wording.
     */
    public static String dialogText() { return "Đã gửi yêu cầu"; }
    public static String doneLabel() { return "Xong"; }
    public static String drawResultText() { return "Hòa"; }
    /**
     * Ends with a colon and a space, so a value follows directly: drawRgbText() + 255 gives "Vẽ
     * RGB: 255".
     */
    public static String drawRgbText() { return "Vẽ RGB: "; }
    public static String emptyInputMessage() { return "Vui lòng nhập đầy đủ thông tin"; }
    public static String emptyInputText() { return "Không được để trống"; }
    /**
     * emptyLine1 to emptyLine3 are three separate lines; emptyListHint and emptyListMessage return
     * the same text as emptyLine1, emptyMessage the same as emptyLine2, and emptyListFooter the
     * same as emptyLine3.
     */
    public static String emptyLine1() { return "Danh sách trống"; }
    public static String emptyLine2() { return "Chưa có dữ liệu"; }
    public static String emptyLine3() { return "Vui lòng quay lại sau"; }
    public static String emptyListFooter() { return "Vui lòng quay lại sau"; }
    public static String emptyListHint() { return "Danh sách trống"; }
    public static String emptyListMessage() { return "Danh sách trống"; }
    public static String emptyMessage() { return "Chưa có dữ liệu"; }
    /**
     * The two login checks use separate texts: this one for a blank password, emptyUserMessage for
     * a blank user name; emptyInputMessage covers a form with any field left blank.
     */
    public static String emptyPasswordMessage() { return "Bạn chưa nhập mật khẩu"; }
    public static String emptyUserMessage() { return "Bạn chưa nhập tên đăng nhập"; }
    public static String equipLabel() { return "Trang bị"; }
    public static String exitText() { return "Thoát"; }
    public static String expiryLabel() { return "Hạn dùng"; }
    /**
     * Leading space for a day count: 30 + expiryUnit() gives "30 ngày"; getDaysSuffix and
     * labelDays return the same text.
     */
    public static String expiryUnit() { return " ngày"; }
    public static String extraLabel() { return "Thêm"; }
    /**
     * Five stat names exist, numbered by word from firstStatName to fifthStatName; they are
     * declared in alphabetical order of method name rather than by ordinal, so fifthStatName comes
     * first and thirdStatName last.
     */
    public static String fifthStatName() { return "May mắn"; }
    public static String firstChoiceLabel() { return "Đồng ý"; }
    public static String firstCurrencyUnit() { return " xu"; }
    public static String firstMenuLabel() { return "Trở về"; }
    public static String firstStatName() { return "Máu"; }
    /**
     * Together with secondTeamResultText and drawResultText, gives one text per match outcome:
     * team 1 wins, team 2 wins, or a draw.
     */
    public static String firstTeamResultText() { return "Đội 1 thắng"; }
    public static String forgetText() { return "Quên"; }
    public static String fourthStatName() { return "Phòng thủ"; }
    /**
     * Leading space, like coinUnit, for the second money kind: 50 + gemUnit() gives "50 lượng".
     * getQuantitySuffix, luongUnit, secondCurrencyUnit, secondaryStatLabel and secondaryUnit
     * return the same text, while getUnitSymbol and secondMoneyUnit return it without the space.
     */
    public static String gemUnit() { return " lượng"; }
    public static String readyLabel() { return "Sẵn sàng"; }
    public static String getBackLabel() { return "Trở về"; }
    public static String getCancel() { return "Hủy"; }
    public static String getCloseLabel() { return "Đóng"; }
    public static String getConfirmLabel() { return "Đồng ý"; }
    /**
     * Delegates to buyPrompt instead of holding its own literal, so editing buyPrompt changes both
     * results at once.
     */
    public static String getConfirmPrefix() { return buyPrompt(); }
    public static String getCountSuffix() { return " xu"; }
    public static String getCurrencySuffix() { return " xu"; }
    public static String roomOwnerText() { return "Chủ phòng"; }
    public static String getDaysSuffix() { return " ngày"; }
    public static String getDefaultLabel() { return "Chọn"; }
    public static String startLabel() { return "Bắt đầu"; }
    public static String processingMessage() { return "Đang xử lý..."; }
    public static String getDoneMessage() { return "Đã xong"; }
    public static String getEmptyInputMessage() { return "Không được để trống"; }
    public static String leaveRoomLabel() { return "Rời phòng"; }
    public static String getErrorMessage() { return "Có lỗi xảy ra"; }
    /**
     * Pairs with getSecondActionLabel; the two labels differ only in the unit word, matching
     * getPrimaryOptionLabel ("Xu") and getSecondaryOptionLabel ("Lượng").
     */
    public static String getFirstActionLabel() { return "Mua bằng xu"; }
    public static String getHeaderLabel() { return "Màn"; }
    public static String getInfoMessage() { return "Thông tin"; }
    public static String getInputPrompt() { return "Nhập giá trị"; }
    public static String getItemsLabel() { return "Vật phẩm"; }
    public static String friendsLabel() { return "Bạn bè"; }
    public static String inviteFriendsLabel() { return "Mời bạn bè"; }
    public static String getLevelLabel() { return "Cấp"; }
    public static String getLevelSelectTitle() { return "Nâng cấp"; }
    public static String getMenuLabel() { return "Menu"; }
    public static String getNameMismatchMessage() { return "Tên không khớp"; }
    public static String getNameRequiredMessage() { return "Bạn chưa nhập tên"; }
    public static String getOk() { return "OK"; }
    public static String getOkLabel() { return "OK"; }
    /**
     * Returns the same text as balanceLabel, not the text of ownerLabel or roomOwnerText, so
     * callers of this method show the balance wording.
     */
    public static String getOwnerLabel() { return "Số dư"; }
    /**
     * Leading space so a score can be joined directly: 120 + getPointsSuffix() gives "120 điểm".
     */
    public static String getPointsSuffix() { return " điểm"; }
    public static String getPrefix() { return "["; }
    public static String getPrimaryOptionLabel() { return "Xu"; }
    public static String getQuantitySuffix() { return " lượng"; }
    public static String getRankLabel() { return "Xếp hạng"; }
    public static String getRecordLabel() { return "Giá"; }
    public static String getRenameSuccess() { return "Đổi tên thành công"; }
    public static String getRewardLabel() { return "Phần thưởng"; }
    public static String getRewardUnit() { return "xu"; }
    public static String getSecondActionLabel() { return "Mua bằng lượng"; }
    public static String getSecondaryOptionLabel() { return "Lượng"; }
    public static String getSelect() { return "Chọn"; }
    public static String mailLabel() { return "Tin nhắn"; }
    public static String getStatusLabel() { return "Trạng thái"; }
    public static String getSubMenuLabel() { return "Danh sách"; }
    public static String getTitle() { return "Tiêu đề"; }
    public static String getTitleA() { return "Thông tin"; }
    public static String getTitleMessage() { return "Nhập tên"; }
    public static String getTitleText() { return "Danh sách"; }
    public static String getUnitSymbol() { return "lượng"; }
    public static String getUpgradeMessage() { return "Nâng cấp thành công"; }
    public static String getWaitMessage() { return "Vui lòng chờ..."; }
    public static String getWaitingMessage() { return "Đang chờ..."; }
    public static String getWaitingText() { return "Đang chờ..."; }
    /**
     * Builds a new three-element array on every call, indices 0 to 2, so a caller may change its
     * copy without affecting later calls; an index of 3 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] graphicLevelNames() { return new String[] {"Thấp", "Trung bình", "Cao"}; }
    public static String graphicText() { return "Đồ họa"; }
    public static String graphicsText() { return "Đồ họa"; }
    /**
     * Groups 0, 1, 4 and 6 are defined here, with six, four, six and three labels; the digit after
     * Label is the entry's position counted from 0 within its group, so group0Label5 is the sixth
     * entry.
     */
    public static String group0Label0() { return "Chơi ngay"; }
    public static String group0Label1() { return "Phòng"; }
    public static String group0Label2() { return "Nhân vật"; }
    public static String group0Label3() { return "Đấu boss"; }
    public static String group0Label4() { return "Trang bị"; }
    public static String group0Label5() { return "Vòng quay"; }
    public static String group1Label0() { return "Cửa hàng"; }
    public static String group1Label1() { return "Trang bị"; }
    public static String group1Label2() { return "Hành trang"; }
    public static String group1Label3() { return "Nâng cấp"; }
    public static String group4Label0() { return "Xếp hạng"; }
    public static String group4Label1() { return "Bạn bè"; }
    public static String group4Label2() { return "Thành tích"; }
    public static String group4Label3() { return "Nhiệm vụ"; }
    public static String group4Label4() { return "Tin nhắn"; }
    public static String group4Label5() { return "Đổi tên"; }
    /**
     * Group 6 has only positions 0 to 2; a caller building labels by position from this group
     * stops at group6Label2.
     */
    public static String group6Label0() { return "Tự do"; }
    public static String group6Label1() { return "Ngẫu nhiên"; }
    public static String group6Label2() { return "Hỗn chiến"; }
    public static String headerText() { return "Thông báo"; }
    public static String helpLabel() { return "Trợ giúp"; }
    /**
     * TerrainMidlet.showHelp passes this text to GameCanvas.sendDialog; it is a single sentence
     * with no line breaks of its own.
     */
    public static String helpText() { return "Dùng phím mũi tên để di chuyển, phím giữa để bắn."; }
    public static String hintText() { return "Danh sách"; }
    public static String hostOptionLabel() { return "Lựa chọn 3"; }
    public static String infoLabel() { return "Thông tin"; }
    public static String infoText() { return "Thông tin"; }
    /**
     * inputPrompt and openInputText return the same text; openInputLabel is the shorter command
     * label.
     */
    public static String inputPrompt() { return "Nhập mã"; }
    /**
     * inputPrompt0 to inputPrompt2 are three form prompts numbered from 0; the third asks for the
     * password given under inputPrompt1 a second time.
     */
    public static String inputPrompt0() { return "Tên nhân vật"; }
    public static String inputPrompt1() { return "Mật khẩu"; }
    public static String inputPrompt2() { return "Nhập lại mật khẩu"; }
    public static String inviteLabel() { return "Mời"; }
    public static String inviteSentText() { return "Đã gửi lời mời"; }
    /**
     * invitingPrefix has no trailing space and invitingSuffix no leading one, so a caller joining
     * them around a name adds both: invitingPrefix() + " " + name + " " + invitingSuffix().
     */
    public static String invitingPrefix() { return "Đang mời"; }
    public static String invitingSuffix() { return "vào phòng..."; }
    public static String itemConfirmMessage() { return "Bạn có muốn dùng vật phẩm này không?"; }
    /**
     * Ends with a colon and a space so an item name can follow directly, unlike itemPrefixText,
     * which has no separator.
     */
    public static String itemLabel() { return "Vật phẩm: "; }
    public static String itemListNameHeader() { return "Tên"; }
    public static String itemListStatusHeader() { return "Trạng thái"; }
    public static String itemListTitle() { return "Vật phẩm"; }
    public static String itemMenuTitle() { return "Vật phẩm"; }
    /**
     * Builds a new 39-element array on each call, indices 0 to 38. From index 20 on, each entry is
     * "Vật phẩm " followed by the index plus 1: index 20 gives "Vật phẩm 21", index 38 gives "Vật
     * phẩm 39". Any index outside 0 to 38 throws ArrayIndexOutOfBoundsException.
     */
    public static String[] itemNames() { return new String[] {"Hồi máu", "Hồi máu đồng đội", "Dịch chuyển", "Tàng hình", "Đóng băng", "Chặn gió", "Bắn đôi", "Lựu đạn", "Tên lửa", "Khoan đất", "Bom khói", "Hồi năng lượng", "Giáp", "Khiên", "Bom nổ chậm", "Mìn", "Sét", "Lốc xoáy", "Mưa tên", "Bom bi", "Vật phẩm 21", "Vật phẩm 22", "Vật phẩm 23", "Vật phẩm 24", "Vật phẩm 25", "Vật phẩm 26", "Vật phẩm 27", "Vật phẩm 28", "Vật phẩm 29", "Vật phẩm 30", "Vật phẩm 31", "Vật phẩm 32", "Vật phẩm 33", "Vật phẩm 34", "Vật phẩm 35", "Vật phẩm 36", "Vật phẩm 37", "Vật phẩm 38", "Vật phẩm 39"}; }
    public static String itemPrefixText() { return "Cấp"; }
    public static String itemScreenTitle() { return "Vật phẩm"; }
    public static String labelClose() { return "Đóng"; }
    public static String labelDays() { return " ngày"; }
    public static String labelItemUnit() { return "cái"; }
    public static String labelQuantity() { return "Số lượng"; }
    public static String leftCommandLabel() { return "Chọn"; }
    public static String leftKeyLabel() { return "Menu"; }
    public static String levelLabel() { return "Cấp"; }
    /**
     * Wraps a level number: levelRequiredPrefix() + " " + 10 + levelRequiredSuffix() gives "Yêu
     * cầu cấp 10 trở lên"; the prefix lacks a trailing space and the suffix has a leading one.
     */
    public static String levelRequiredPrefix() { return "Yêu cầu cấp"; }
    public static String levelRequiredSuffix() { return " trở lên"; }
    /**
     * Unlike levelLabel and getLevelLabel, ends with a space, so levelUnit() + 3 gives "Cấp 3".
     */
    public static String levelUnit() { return "Cấp "; }
    public static String listHeader() { return "Danh sách"; }
    public static String listTitle() { return "Danh sách"; }
    /**
     * New six-element array per call, indices 0 to 5; an index of 6 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] listTitles() { return new String[] {"Vật phẩm", "Trang bị", "Bạn bè", "Mời bạn bè", "Quà tặng", "Cửa hàng"}; }
    public static String loadingText() { return "Đang tải..."; }
    public static String lockedLabel() { return "Đã khóa"; }
    public static String lockedText() { return "Đã khóa"; }
    public static String loggedOutMessage() { return "Bạn đã bị đăng xuất"; }
    public static String loggingInText() { return "Đang đăng nhập..."; }
    public static String loginText() { return "Đăng nhập"; }
    public static String luongUnit() { return " lượng"; }
    /**
     * mainLabel0 to mainLabel5 are six separate texts; the digit is the position counted from 0.
     */
    public static String mainLabel0() { return "Chơi"; }
    public static String mainLabel1() { return "Cửa hàng"; }
    public static String mainLabel2() { return "Sự kiện"; }
    public static String mainLabel3() { return "Biệt đội"; }
    public static String mainLabel4() { return "Cá nhân"; }
    public static String mainLabel5() { return "Tùy chọn"; }
    public static String mainMenuCommandLabel() { return "Menu"; }
    public static String midletMenuLabel() { return "Trò chơi khác"; }
    public static String moneyUnit() { return " xu"; }
    public static String nameLabel() { return "Tên"; }
    public static String nextLabel() { return "Tiếp"; }
    public static String noOpLabel() { return "Bỏ qua"; }
    public static String notEnoughMoney() { return "Không đủ tiền"; }
    public static String notEnoughMoneyMessage() { return "Bạn không đủ tiền"; }
    public static String notEnoughMoneyText() { return "Bạn không đủ tiền"; }
    public static String notYourTurnText() { return "Chưa đến lượt của bạn"; }
    public static String offText() { return "Tắt"; }
    public static String okText() { return "OK"; }
    public static String onText() { return "Bật"; }
    public static String openInputLabel() { return "Nhập"; }
    public static String openInputText() { return "Nhập mã"; }
    public static String openLabel() { return "Mở"; }
    public static String openLinkLabel() { return "Mở"; }
    public static String openLinkMessage() { return "Bạn có muốn mở trang web không?"; }
    public static String openLinkPrompt() { return "Bạn có muốn mở liên kết không?"; }
    public static String optionsEntryLabel() { return "Cài đặt"; }
    public static String optionsSubmenuLabel() { return "Thành viên"; }
    public static String optionsText() { return "Tùy chọn"; }
    public static String otherLinkLabel() { return "Trang khác"; }
    public static String ownedLabel() { return "Đang có"; }
    public static String ownerMenuLabel() { return "Danh sách"; }
    public static String passwordText() { return "Mật khẩu"; }
    public static String playerListLabel() { return "Người chơi"; }
    public static String playerNotFoundMessage() { return "Không tìm thấy người chơi"; }
    public static String priceLabel() { return "Giá"; }
    public static String priceSuffix() { return " xu"; }
    public static String primaryStatLabel() { return " xu"; }
    public static String primaryUnit() { return " xu"; }
    /**
     * Ends with a colon and a space; rewardPrefix ends with a colon only, so a value after it
     * needs its own space.
     */
    public static String progressLabel() { return "Tiến độ: "; }
    public static String purchaseSentMessage() { return "Đã gửi yêu cầu mua"; }
    public static String purchaseSuccessText() { return "Mua thành công!"; }
    /**
     * SpinDialog passes this text to GameCanvas.fromInput.showMessage as the prompt for the spin
     * count; quantityTitle and labelQuantity are separate, shorter texts.
     */
    public static String quantityText() { return "Nhập số lượng"; }
    public static String quantityTitle() { return "Số lượng"; }
    public static String quantityUnit() { return " cái"; }
    public static String rankUnit() { return ""; }
    public static String refreshBoardsLabel() { return "Làm mới"; }
    public static String reloadServersLabel() { return "Tải lại"; }
    public static String reloadingText() { return "Đang tải lại..."; }
    public static String remainingLabel() { return "Còn lại"; }
    public static String rememberText() { return "Nhớ"; }
    public static String removeLabel() { return "Xóa"; }
    public static String renamePrompt() { return "Nhập tên mới"; }
    public static String requestAcceptedMessage() { return "Yêu cầu đã được chấp nhận"; }
    public static String requestDeclinedMessage() { return "Yêu cầu bị từ chối"; }
    public static String requestFailedMessage() { return "Gửi yêu cầu thất bại"; }
    public static String requestSentText() { return "Đã gửi yêu cầu"; }
    public static String requestText() { return "Yêu cầu"; }
    public static String requestingText() { return "Đang gửi yêu cầu"; }
    public static String resetLabel() { return "Đặt lại"; }
    public static String resetPrompt() { return "Bạn có muốn làm lại không?"; }
    public static String returnLabel() { return "Trở về"; }
    public static String rewardLabel() { return "Phần thưởng"; }
    public static String rewardPrefix() { return "Phần thưởng:"; }
    public static String rightCommandLabel() { return "Trở về"; }
    public static String rightKeyLabel() { return "Chat"; }
    public static String rightLabel() { return "Trở về"; }
    /**
     * rollLabel and spinText return the same text; rollTitle and wheelText are separate titles.
     */
    public static String rollLabel() { return "Quay"; }
    public static String rollTitle() { return "Vòng quay may mắn"; }
    public static String rulesMessage() { return "Luật chơi: chọn con vật và đặt cược, nhà cái lắc ba viên xúc xắc."; }
    public static String rulesPromptText() { return "Bạn có muốn xem luật chơi không?"; }
    public static String saveChangesPrompt() { return "Bạn có muốn lưu thay đổi không?"; }
    public static String saveLabel() { return "Lưu"; }
    public static String screenTitle() { return "Danh sách"; }
    public static String secondChoiceLabel() { return "Hủy"; }
    public static String secondCodeLabel() { return "Mã xác nhận"; }
    public static String secondCurrencyUnit() { return " lượng"; }
    public static String contributeLabel() { return "Góp tiền"; }
    public static String secondMoneyUnit() { return "lượng"; }
    public static String secondStatName() { return "Sức mạnh"; }
    public static String secondTeamResultText() { return "Đội 2 thắng"; }
    public static String secondaryStatLabel() { return " lượng"; }
    public static String secondaryUnit() { return " lượng"; }
    public static String selectLabel() { return "Chọn"; }
    public static String selectText() { return "Chọn"; }
    public static String sendRequestLabel() { return "Gửi yêu cầu"; }
    public static String sendingText() { return "Đang gửi..."; }
    /**
     * TerrainMidlet.initConnection appends " 1" to name its single server list entry, giving "Máy
     * chủ 1"; serverChoiceLabel returns the same text.
     */
    public static String serverLabel() { return "Máy chủ"; }
    public static String serverReloadMessage() { return "Máy chủ đang tải lại, vui lòng đăng nhập lại sau"; }
    public static String settingsTitle() { return "Cài đặt"; }
    public static String skipLabel() { return "Bỏ qua"; }
    public static String skipPromptText() { return "Bạn có muốn bỏ lượt không?"; }
    public static String slotActionLabel() { return "Bỏ"; }
    public static String smsUnavailableMessage() { return "Không thể gửi tin nhắn SMS"; }
    public static String sortLabel() { return "Sắp xếp"; }
    public static String soundLabel() { return "Âm thanh"; }
    public static String soundText() { return "Âm thanh"; }
    public static String specialRewardText() { return "Phần thưởng đặc biệt"; }
    public static String spinText() { return "Quay"; }
    public static String spriteLabel() { return "Hình"; }
    public static String statusLabel() { return "Trạng thái"; }
    public static String stopLabel() { return "Trở về"; }
    public static String subMenuCommandLabel() { return "Trở về"; }
    /**
     * Leading space for a count of times: 5 + suffixLabel() gives "5 lần".
     */
    public static String suffixLabel() { return " lần"; }
    public static String terrainInitLabel() { return "Bản đồ"; }
    public static String thirdStatName() { return "Thể lực"; }
    public static String tierLabel() { return "Bậc"; }
    public static String timeUpPromptText() { return "Hết giờ!"; }
    public static String tooShortText() { return "Quá ngắn"; }
    public static String undoLabel() { return "Hoàn tác"; }
    /**
     * Leading space for a count of hours: 2 + unitLabel() gives "2 giờ".
     */
    public static String unitLabel() { return " giờ"; }
    public static String unitSuffix() { return " xu"; }
    public static String upgradeLabel() { return "Nâng cấp"; }
    /**
     * Leading space and parentheses, so it follows a name as is: "Khiên" + upgradeSuffix() gives
     * "Khiên (nâng cấp)".
     */
    public static String upgradeSuffix() { return " (nâng cấp)"; }
    public static String useLabel() { return "Dùng"; }
    public static String userItemText() { return "Dùng"; }
    public static String usernameText() { return "Tên đăng nhập"; }
    public static String vibrateText() { return "Rung"; }
    public static String victoryPromptText() { return "Chiến thắng!"; }
    public static String viewLabel() { return "Xem"; }
    public static String waitDialogLabel() { return "Chờ"; }
    public static String friendListLabel() { return "Bạn bè"; }
    public static String waitText() { return "Vui lòng chờ..."; }
    public static String waitingMessage() { return "Đang chờ..."; }
    /**
     * StartBattleAction shows this text through GameCanvas.sendDialogWating before sending its
     * request; waitingMessage, getWaitingMessage and getWaitingText return the same text.
     */
    public static String waitingText() { return "Đang chờ..."; }
    public static String wheelText() { return "Vòng quay"; }
    public static String currencyUnit() { return " xu"; }
    /**
     * Differs from getOwnerLabel and roomOwnerText, which return other texts, so changing it
     * affects only callers of ownerLabel.
     */
    public static String ownerLabel() { return "Chủ bàn"; }
}
