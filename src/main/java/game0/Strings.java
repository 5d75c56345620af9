/*
 * Holds the Vietnamese UI texts as static methods; each returns one string literal or a newly
 * built array, and none reads or changes state, so calls need no order. Screens and actions fetch
 * them by name: ScoreAction joins levelLabel into the player line, SendReplyAction shows
 * renameDoneText, SpinDialog titles its input with spinCountTitle, and StartBattleAction waits
 * with waitingText. Many methods return the same text under different names, and each is a
 * separate method, so editing one leaves the others unchanged. When reusing a method, go by the
 * text it returns rather than by its name.
 */
package game0;

/**
 * The package's own UI texts (Vietnamese), read by name from the screens and actions.
 */
public final class Strings {
    /**
     * Private, so no instance is ever made; every member is used statically.
     */
    private Strings() {
    }

    /**
     * "Trở về" means back; getBackLabel, rightCommandLabel, extraCommandLabel, listRightLabel,
     * getRightLabel, getBackText and backText each return the same literal separately.
     */
    public static String backLabel() { return "Trở về"; }
    /**
     * Returns the whole help paragraph, not a short title: left and right move, up and down set
     * the firing angle, holding the fire key builds power and releasing it fires, and defeating
     * every opponent wins.
     */
    public static String helpTitle() { return "Dùng phím trái, phải để di chuyển, lên, xuống để chỉnh góc bắn. Giữ phím bắn để tăng lực, thả ra để bắn. Hạ hết đối thủ để thắng."; }
    public static String spinLabel() { return "Quay"; }
    public static String menuLabel() { return "Menu"; }
    /**
     * The coin unit starts with a space so it can follow a number directly: 50 + moneyUnit() gives
     * "50 xu"; secondMoneyUnit has no leading space, so a caller joining it to a number must add
     * one.
     */
    public static String moneyUnit() { return " xu"; }
    public static String secondMoneyUnit() { return "lượng"; }
    public static String selectLabel() { return "Chọn"; }
    public static String detailsLabel() { return "Chi tiết"; }
    public static String equipLabel() { return "Trang bị"; }
    public static String cancelLabel() { return "Hủy"; }
    public static String deleteLabel() { return "Xóa"; }
    public static String inputLabel() { return "Nhập"; }
    public static String closeLabel() { return "Đóng"; }
    public static String messageLabel() { return "Nhắn tin"; }
    public static String invitePlayerLabel() { return "Mời"; }
    /**
     * Builds a new four-element array on each call: index 0 items, 1 equipment, 2 friends, 3
     * invite friends; a caller writing into it changes only its own copy.
     */
    public static String[] modeTitles() { return new String[]{"Vật phẩm", "Trang bị", "Bạn bè", "Mời bạn bè"}; }
    public static String waitingMessage() { return "Đang chờ..."; }
    public static String detailTitle() { return "Chi tiết"; }
    public static String headerSubtitle() { return "Danh sách"; }
    /**
     * The three empty-list lines read in order "The list is empty.", "Make friends to", "play
     * together.", so they are meant to be shown one after another.
     */
    public static String emptyListLine1() { return "Danh sách trống."; }
    public static String emptyListLine2() { return "Hãy kết bạn để"; }
    public static String emptyListLine3() { return "cùng chơi."; }
    public static String extraCommandLabel() { return "Trở về"; }
    /**
     * Means "message sent"; SendReplyAction shows it once a non-empty reply has gone out.
     */
    public static String renameDoneText() { return "Đã gửi tin nhắn"; }
    public static String busyMessage() { return "Hệ thống đang bận, vui lòng thử lại sau"; }
    /**
     * "Reply " ends with a space so a name can follow directly, as in renamePrompt() + name.
     */
    public static String renamePrompt() { return "Trả lời "; }
    public static String getConfirmText() { return "Bạn có chắc chắn không?"; }
    public static String getCancelText() { return "Hủy"; }
    public static String getCancelLabel() { return "Hủy"; }
    public static String getBackLabel() { return "Trở về"; }
    /**
     * The bag screen's texts: title bag, subtitle items, right column quantity, then the empty
     * state "Empty", "No items yet", "Visit the shop".
     */
    public static String getTitle() { return "Túi đồ"; }
    public static String getSubtitle() { return "Vật phẩm"; }
    public static String getRightHeader() { return "Số lượng"; }
    public static String getEmptyTitle() { return "Trống"; }
    public static String getEmptyLine1() { return "Chưa có vật phẩm"; }
    public static String getEmptyLine2() { return "Hãy vào cửa hàng"; }
    /**
     * Coin " xu" and gold " lượng" both start with a space; coinUnit, currencyUnit,
     * primaryCurrencyUnit, primaryValueUnit, getCoinUnit, currencySuffix, coinSuffix and
     * levelSuffix return the coin text, while goldUnit, secondCurrencyUnit, secondaryCurrencyUnit,
     * secondaryValueUnit, extraAmountUnit, getGoldUnit and costSuffix return the gold text.
     */
    public static String coinUnit() { return " xu"; }
    public static String goldUnit() { return " lượng"; }
    public static String titleGift() { return "Quà tặng"; }
    public static String header() { return "Thông tin"; }
    /**
     * Returns a question, "Open link?", rather than a field title.
     */
    public static String inputTitle() { return "Mở liên kết?"; }
    public static String nameLabel() { return "Tên"; }
    public static String codeSentMessage() { return "Đã gửi mã, vui lòng chờ"; }
    public static String noItemMessage() { return "Không có vật phẩm"; }
    /**
     * The five stat labels in order: health, strength, stamina, defence, luck.
     */
    public static String firstStatLabel() { return "Máu"; }
    public static String secondStatLabel() { return "Sức mạnh"; }
    public static String thirdStatLabel() { return "Thể lực"; }
    public static String fourthStatLabel() { return "Phòng thủ"; }
    public static String fifthStatLabel() { return "May mắn"; }
    public static String expiryLabel() { return "Hạn dùng"; }
    public static String durabilityLabel() { return "Độ bền"; }
    public static String buyPrefix() { return "Mua "; }
    public static String screenCaption() { return "Cửa hàng"; }
    public static String firstOptionLabel() { return "Lựa chọn 1"; }
    public static String secondOptionLabel() { return "Lựa chọn 2"; }
    public static String secondCurrencyUnit() { return " lượng"; }
    public static String currencyUnit() { return " xu"; }
    /**
     * " ngày" means days and keeps its leading space: 7 + durationUnit() gives "7 ngày".
     */
    public static String durationUnit() { return " ngày"; }
    public static String priceLabel() { return "Giá"; }
    public static String balanceLabel() { return "Số dư"; }
    public static String getMenuText() { return "Menu"; }
    public static String doneLabel() { return "Xong"; }
    public static String loginLabel() { return "Đăng nhập"; }
    public static String rememberLabel() { return "Nhớ mật khẩu"; }
    public static String rememberedLabel() { return "Đã lưu"; }
    public static String okLabel() { return "OK"; }
    public static String connectLabel() { return "Kết nối"; }
    public static String connectingText() { return "Đang kết nối..."; }
    public static String graphicsTitle() { return "Đồ họa"; }
    public static String soundTitle() { return "Âm thanh"; }
    public static String usernameLabel() { return "Tên đăng nhập"; }
    public static String passwordLabel() { return "Mật khẩu"; }
    public static String loadingText() { return "Đang tải..."; }
    public static String loginWaitText() { return "Đang đăng nhập..."; }
    public static String itemOptionLabel() { return "Tùy chọn"; }
    public static String equipScreenTitle() { return "Trang bị"; }
    public static String menuCommandLabel() { return "Menu"; }
    public static String rightCommandLabel() { return "Trở về"; }
    public static String refreshLabel() { return "Làm mới"; }
    public static String statsLabel() { return "Chỉ số"; }
    /**
     * Two pieces of one sentence with spaces at the joins: joining 10, statsMidText(), 3 and
     * statsEndText() gives "10 điểm, còn 3 điểm chưa cộng", 10 points with 3 not yet assigned.
     */
    public static String statsMidText() { return " điểm, còn "; }
    public static String statsEndText() { return " điểm chưa cộng"; }
    public static String quantityDialogTitle() { return "Nhập số lượng"; }
    public static String quantityUnit() { return " cái"; }
    public static String detailLabel() { return "Chi tiết"; }
    public static String buyLabel() { return "Mua"; }
    public static String F1() { return "Trường"; }
    public static String viewLabel() { return "Xem"; }
    public static String processingText() { return "Đang xử lý, vui lòng chờ..."; }
    public static String levelPrefix() { return "Cấp"; }
    public static String itemSelectTitle() { return "Chọn vật phẩm"; }
    public static String countLabel() { return "Số lượng"; }
    public static String itemListLabel() { return "Danh sách"; }
    public static String sendItemLabel() { return "Gửi vật phẩm"; }
    /**
     * "Please wait..." is also returned by pleaseWaitText, waitText, getWaitText and waitMessage;
     * SelectPlayerAction and ShopCommand use pleaseWaitText.
     */
    public static String getPleaseWaitText() { return "Vui lòng chờ..."; }
    public static String listTitle() { return "Danh sách"; }
    public static String ownerLabel() { return "Chủ phòng"; }
    public static String amountLabel() { return "Số lượng"; }
    public static String rangeLabel() { return "Cấp thành viên"; }
    public static String minUnit() { return ""; }
    public static String maxUnit() { return ""; }
    public static String extraLabel() { return "Thêm"; }
    public static String emptyListText() { return "Danh sách trống"; }
    public static String remainingLabel() { return "Còn lại"; }
    /**
     * "Request sent", the same literal as dialogText, which ShowRequestSentAction shows.
     */
    public static String requestSentText() { return "Đã gửi yêu cầu"; }
    public static String firstCurrencyBuyLabel() { return "Mua bằng xu"; }
    public static String secondCurrencyBuyLabel() { return "Mua bằng lượng"; }
    public static String levelListTitle() { return "Bản đồ"; }
    /**
     * Unlike quantityUnit, this "cái" (pieces) has no leading space.
     */
    public static String amountUnit() { return "cái"; }
    public static String confirmLabel() { return "Xác nhận"; }
    public static String confirmDialogMessage() { return "Bạn có chắc chắn không?"; }
    public static String itemListTitle() { return "Vật phẩm"; }
    public static String shopLabel() { return "Cửa hàng"; }
    public static String buyManyLabel() { return "Mua nhiều"; }
    public static String multiBuyLabel() { return "Mua nhiều"; }
    public static String secondaryCurrencyUnit() { return " lượng"; }
    public static String primaryCurrencyUnit() { return " xu"; }
    public static String extraAmountUnit() { return " lượng"; }
    public static String quantityTitle() { return "Số lượng"; }
    public static String finishLabel() { return "Xong"; }
    public static String getRemoveLabel() { return "Xóa bạn"; }
    public static String getClearLabel() { return "Xóa"; }
    public static String getMessageLabel() { return "Tin nhắn"; }
    public static String getSelectLabel() { return "Chọn"; }
    public static String statValueLabel() { return "Chỉ số"; }
    public static String upperBarLabel() { return "Máu"; }
    public static String lowerBarLabel() { return "Năng lượng"; }
    public static String stopLabel() { return "Dừng"; }
    public static String levelSuffix() { return " xu"; }
    public static String costSuffix() { return " lượng"; }
    public static String quitLabel() { return "Thoát"; }
    public static String purchaseLabel() { return "Mua"; }
    /**
     * Returns "Thoát", quit, the same text as quitLabel.
     */
    public static String registerLabel() { return "Thoát"; }
    public static String leftLabel() { return "Chọn"; }
    /**
     * The six main tabs in order: play, shop, link, squad, utilities, options.
     */
    public static String firstTabLabel() { return "Chơi"; }
    public static String secondTabLabel() { return "Cửa hàng"; }
    public static String thirdTabLabel() { return "Liên kết"; }
    public static String fourthTabLabel() { return "Biệt đội"; }
    public static String fifthTabLabel() { return "Tiện ích"; }
    public static String sixthTabLabel() { return "Tùy chọn"; }
    /**
     * The play tab's entries: enter room, quick play, upgrade, Bầu cua, equipment, lucky wheel.
     */
    public static String firstTabItemOne() { return "Vào phòng"; }
    public static String firstTabItemTwo() { return "Chơi nhanh"; }
    public static String firstTabItemThree() { return "Nâng cấp"; }
    public static String firstTabItemFour() { return "Bầu cua"; }
    public static String firstTabItemFive() { return "Trang bị"; }
    public static String firstTabItemSix() { return "Vòng quay may mắn"; }
    /**
     * The utilities tab's entries: ranking, friends, squads, quests, bag, change password; no
     * method exists for a fifth entry.
     */
    public static String fifthTabItemOne() { return "Xếp hạng"; }
    public static String fifthTabItemTwo() { return "Bạn bè"; }
    public static String fifthTabItemThree() { return "Các biệt đội"; }
    public static String fifthTabItemFour() { return "Nhiệm vụ"; }
    public static String fifthTabItemSix() { return "Túi đồ"; }
    public static String fifthTabItemSeven() { return "Đổi mật khẩu"; }
    /**
     * Match modes: solo, team and boss fight, named One, Two and Seven.
     */
    public static String modeItemOne() { return "Đấu đơn"; }
    public static String modeItemTwo() { return "Đấu đội"; }
    public static String modeItemSeven() { return "Đấu trùm"; }
    /**
     * The shop tab's entries: items, equipment, accessories, maps.
     */
    public static String secondTabItemOne() { return "Vật phẩm"; }
    public static String secondTabItemTwo() { return "Trang bị"; }
    public static String secondTabItemThree() { return "Phụ kiện"; }
    public static String secondTabItemFour() { return "Bản đồ"; }
    public static String primaryValueUnit() { return " xu"; }
    public static String secondaryValueUnit() { return " lượng"; }
    public static String pleaseWaitText() { return "Vui lòng chờ..."; }
    public static String confirmMessage() { return "Bạn có chắc chắn không?"; }
    /**
     * The three password fields in order: old password, new password, repeat password;
     * passwordMismatchText is the matching error.
     */
    public static String inputLabelOne() { return "Mật khẩu cũ"; }
    public static String inputLabelTwo() { return "Mật khẩu"; }
    public static String inputLabelThree() { return "Nhập lại mật khẩu"; }
    public static String buyConfirmMessage() { return "Bạn có muốn mua vật phẩm này?"; }
    public static String yesLabel() { return "Có"; }
    public static String noLabel() { return "Không"; }
    public static String getLeftLabel() { return "Chọn"; }
    public static String getRightLabel() { return "Trở về"; }
    public static String getStatusDefault() { return "Sẵn sàng"; }
    public static String getOwnedLabel() { return "Đã có"; }
    public static String getFullLabel() { return "Đã đầy"; }
    public static String getCoinUnit() { return " xu"; }
    public static String getGoldUnit() { return " lượng"; }
    public static String getCountLabel() { return "Số lượng"; }
    public static String getSuffix() { return "cái"; }
    public static String getSpinPrompt() { return "Nhập số lượng"; }
    /**
     * SpinDialog uses this, "Enter number of spins", as its input title.
     */
    public static String spinCountTitle() { return "Nhập số lần quay"; }
    public static String getNotEnoughMessage() { return "Bạn không đủ tiền"; }
    /**
     * Builds a new 36-element array each call; indexes 0 to 9 name items (health, move, power,
     * fly, invisibility, double, power boost, wind change, lightning, shield) and index i from 10
     * on reads "Vật phẩm" with i + 1, so index 10 is "Vật phẩm 11"; index 36 or above throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] getNames() { return new String[]{"Máu", "Di chuyển", "Lực", "Bay", "Tàng hình", "Đôi", "Cộng lực", "Đổi gió", "Sét", "Khiên", "Vật phẩm 11", "Vật phẩm 12", "Vật phẩm 13", "Vật phẩm 14", "Vật phẩm 15", "Vật phẩm 16", "Vật phẩm 17", "Vật phẩm 18", "Vật phẩm 19", "Vật phẩm 20", "Vật phẩm 21", "Vật phẩm 22", "Vật phẩm 23", "Vật phẩm 24", "Vật phẩm 25", "Vật phẩm 26", "Vật phẩm 27", "Vật phẩm 28", "Vật phẩm 29", "Vật phẩm 30", "Vật phẩm 31", "Vật phẩm 32", "Vật phẩm 33", "Vật phẩm 34", "Vật phẩm 35", "Vật phẩm 36"}; }
    public static String infoMessage() { return "Thông báo"; }
    public static String infoLabel() { return "Thông tin"; }
    /**
     * Room command texts, going by the literals: startLabel kick, muteLabel choose map, banLabel
     * invite friends, inviteLabel ready, kickLabel start, tradeLabel select, readyLabel swap seat,
     * voteLabel bag.
     */
    public static String startLabel() { return "Đuổi"; }
    public static String muteLabel() { return "Chọn bản đồ"; }
    public static String banLabel() { return "Mời bạn bè"; }
    public static String inviteLabel() { return "Sẵn sàng"; }
    public static String kickLabel() { return "Bắt đầu"; }
    public static String tradeLabel() { return "Chọn"; }
    public static String readyLabel() { return "Đổi chỗ"; }
    public static String voteLabel() { return "Túi đồ"; }
    public static String panelTitle() { return "Thông tin"; }
    /**
     * "Cancel ready", the opposite of the ready text.
     */
    public static String cancelReadyLabel() { return "Hủy sẵn sàng"; }
    /**
     * "Room owner", the same literal ownerLabel returns.
     */
    public static String selectedTag() { return "Chủ phòng"; }
    /**
     * ScoreAction builds name, a line break, this, ": " and the level, so level 12 shows "Cấp:
     * 12".
     */
    public static String levelLabel() { return "Cấp"; }
    public static String currencySuffix() { return " xu"; }
    /**
     * Only an opening bracket; the caller supplies the rest.
     */
    public static String getPrefix() { return "["; }
    public static String getLabel() { return "Nhận"; }
    public static String checkPartyLabel() { return "Trang bị"; }
    public static String checkLabel() { return "Kiểm tra"; }
    public static String equipTitle() { return "Trang bị"; }
    /**
     * Joins around a level: prefix has no trailing space and suffix has a leading one, so prefix +
     * " " + 10 + suffix gives "Yêu cầu cấp 10 trở lên", level 10 or higher required.
     */
    public static String levelRequiredPrefix() { return "Yêu cầu cấp"; }
    public static String levelRequiredSuffix() { return " trở lên"; }
    public static String currencyLabel() { return "Xu"; }
    public static String secondCurrencyLabel() { return "Lượng"; }
    /**
     * StartBattleAction shows this "Waiting..." after sending the start request.
     */
    public static String waitingText() { return "Đang chờ..."; }
    public static String sendRequestQuestion() { return "Bạn có muốn gửi yêu cầu?"; }
    /**
     * "Server busy, try again later"; busyMessage is a similar text about the system.
     */
    public static String getBusyMessage() { return "Máy chủ đang bận, vui lòng thử lại sau"; }
    /**
     * "Message to " keeps a trailing space so a name can follow directly.
     */
    public static String getNamePrompt() { return "Tin nhắn cho "; }
    public static String dialogText() { return "Đã gửi yêu cầu"; }
    public static String buyQuestion() { return "Bạn có muốn mua?"; }
    public static String soundOptionLabel() { return "Âm thanh"; }
    public static String gameSpeedLabel() { return "Tốc độ game"; }
    public static String scoreLabel() { return "Điểm"; }
    public static String frameLimitLabel() { return "Giới hạn khung hình"; }
    public static String settingsLabel() { return "Cài đặt"; }
    public static String playerLabel() { return "Người chơi"; }
    public static String emptyInputMessage() { return "Vui lòng nhập đầy đủ thông tin"; }
    public static String emptyInputText() { return "Không được để trống"; }
    public static String waitText() { return "Vui lòng chờ..."; }
    public static String passwordMismatchText() { return "Mật khẩu không khớp"; }
    public static String saveLabel() { return "Lưu"; }
    public static String helpLabel() { return "Trợ giúp"; }
    public static String quitPrompt() { return "Bạn có muốn thoát?"; }
    public static String getInsufficientText() { return "Không đủ tiền"; }
    public static String getWaitingText() { return "Đang chờ..."; }
    public static String coinSuffix() { return " xu"; }
    public static String hostLabel() { return "Chủ bàn"; }
    /**
     * "Chapter " keeps a trailing space before the number.
     */
    public static String chapterPrefix() { return "Chương "; }
    public static String getInputTitle() { return "Nhập"; }
    public static String getBonusUnit() { return " thưởng"; }
    public static String getPopupTitle() { return "Thông báo"; }
    public static String getUnitName() { return "cái"; }
    public static String dialogMessage() { return "Thông báo"; }
    public static String getLoadingText() { return "Đang tải..."; }
    public static String getPurchaseSuccess() { return "Mua thành công"; }
    public static String getNotEnoughGold() { return "Không đủ lượng"; }
    public static String inviteSentText() { return "Đã gửi lời mời"; }
    public static String nameTooShortText() { return "Tên quá ngắn"; }
    public static String checkingNameText() { return "Đang kiểm tra tên..."; }
    /**
     * Wraps an action in a question: confirmPrefix() + "mua" + confirmSuffix() gives "Bạn có muốn
     * mua không?", do you want to buy?
     */
    public static String confirmPrefix() { return "Bạn có muốn "; }
    public static String numberInputPrompt() { return "Nhập số"; }
    public static String fieldTaskLabel() { return "Nhập"; }
    public static String syncLabel() { return "Đồng bộ"; }
    public static String emptyNameMessage() { return "Bạn chưa nhập tên tài khoản"; }
    public static String emptyPasswordMessage() { return "Bạn chưa nhập mật khẩu"; }
    public static String listLeftLabel() { return "Chọn"; }
    public static String listCenterLabel() { return "Xem"; }
    public static String listRightLabel() { return "Trở về"; }
    public static String itemLabel() { return "Vật phẩm: "; }
    public static String listHeader() { return "Danh sách"; }
    public static String getWaitingMessage() { return "Đang chờ..."; }
    public static String subMenuLabel() { return "Cài đặt"; }
    public static String initGameLabel() { return "Bắt đầu"; }
    public static String aboutLabel() { return "Giới thiệu"; }
    public static String notEnoughCoinsText() { return "Không đủ xu"; }
    public static String notAllowedText() { return "Không được phép"; }
    public static String nameInputTitle() { return "Nhập tên"; }
    public static String infoText() { return "Thông tin"; }
    /**
     * Result texts: player offline, success, processed, failed, lost connection, SMS disabled.
     */
    public static String getOfflineMessage() { return "Người chơi không trực tuyến"; }
    public static String getResultOk() { return "Thành công"; }
    public static String getResultAlt() { return "Đã xử lý"; }
    public static String getResultFailed() { return "Thất bại"; }
    public static String getDisconnectMessage() { return "Mất kết nối tới máy chủ"; }
    public static String getSmsDisabled() { return "Chức năng SMS đang tạm khóa"; }
    public static String getDeclineLabel() { return "Từ chối"; }
    /**
     * "Invite" has no trailing space while the suffix " vào phòng" (to the room) has a leading
     * one, so a caller adds the space before a name.
     */
    public static String getInvitePrefix() { return "Mời"; }
    public static String getInviteSuffix() { return " vào phòng"; }
    public static String getNoFriendsMessage() { return "Bạn chưa có bạn bè"; }
    public static String getWaitText() { return "Vui lòng chờ..."; }
    public static String getOkText() { return "OK"; }
    public static String getBackText() { return "Trở về"; }
    public static String requestingText() { return "Đang gửi yêu cầu"; }
    public static String getFullText() { return "Phòng đã đầy"; }
    public static String getEnterCodeText() { return "Nhập mã"; }
    public static String confirmSuffix() { return " không?"; }
    public static String waitMessage() { return "Vui lòng chờ..."; }
    /**
     * Returns "purchase successful", the same as getPurchaseSuccess.
     */
    public static String levelUpMessage() { return "Mua thành công"; }
    /**
     * Returns "not enough coins", as notEnoughCoinsText does; getNotEnoughGold is the gold
     * version.
     */
    public static String notEnoughGoldMessage() { return "Không đủ xu"; }
    public static String quantityPrompt() { return "Nhập số lượng"; }
    /**
     * A new three-element array each call: index 0 low, 1 medium, 2 high.
     */
    public static String[] graphicLevelNames() { return new String[]{"Thấp", "Trung bình", "Cao"}; }
    public static String settingsTitle() { return "Cài đặt"; }
    public static String soundLabel() { return "Âm thanh"; }
    public static String vibrateLabel() { return "Rung"; }
    public static String graphicLabel() { return "Đồ họa"; }
    /**
     * RGB drawing toggle: the label, then "On" and "Off".
     */
    public static String drawRgbLabel() { return "Vẽ RGB"; }
    public static String drawRgbOnText() { return "Bật"; }
    public static String drawRgbOffText() { return "Tắt"; }
    public static String leavePrompt() { return "Bạn có muốn rời phòng?"; }
    public static String backText() { return "Trở về"; }
    public static String claimRewardText() { return "Nhận thưởng"; }
    public static String getYesText() { return "Có"; }
    public static String getNoText() { return "Không"; }
    public static String getLeftText() { return "Chọn"; }
    public static String levelRequestText() { return "Bạn chưa đủ cấp"; }
    /**
     * "Information is being updated"; SmsSentAction shows it in a plain dialog.
     */
    public static String getInfoText() { return "Thông tin đang được cập nhật"; }
    /**
     * "You received " keeps a trailing space so the reward can follow.
     */
    public static String prefixText() { return "Bạn nhận được "; }
    public static String bonusText() { return "Thưởng"; }
    public static String listEntryLabel() { return "Xem"; }
    public static String nestedMenuLabel() { return "Thêm"; }
    /**
     * Owner options: contribute coins, contribute gold.
     */
    public static String ownerOptionLabel() { return "Góp xu"; }
    public static String ownerExtraLabel() { return "Góp lượng"; }
    public static String getInputPrompt() { return "Nhập giá trị"; }
    /**
     * "You have no equipment yet".
     */
    public static String partyEmptyMessage() { return "Bạn chưa có trang bị"; }
}
