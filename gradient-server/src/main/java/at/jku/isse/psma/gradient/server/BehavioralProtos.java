package at.jku.isse.psma.gradient.server;

import com.google.protobuf.Descriptors;
import com.google.protobuf.EmptyProto;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class BehavioralProtos {

	static final Descriptors.Descriptor internal_static_at_jku_isse_psma_gradient_server_ObservationReport_descriptor;
	static final GeneratedMessageV3.FieldAccessorTable internal_static_at_jku_isse_psma_gradient_server_ObservationReport_fieldAccessorTable;
	private static Descriptors.FileDescriptor descriptor;

	private BehavioralProtos() {
		// do nothing
	}

	public static void registerAllExtensions(final ExtensionRegistryLite registry) {}

	public static void registerAllExtensions(final ExtensionRegistry registry) {
		registerAllExtensions((ExtensionRegistryLite) registry);
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	static {
		final String[] descriptorData = {
				"\n\u0010Behavioral.proto\u0012 at.jku.isse.psma.gradient.server\u001a\u001bgoogle/proto"
						+ "buf/empty.proto\"p\n\u0011ObservationReport\u0012\n\n\u0002id\u0018\u0001 \u0001(\t\u0012\u0011\n"
						+ "\ttimestamp\u0018\u0002 \u0001(\u0004\u0012\u0013\n\u000bprojectName\u0018\u0003 \u0001(\t\u0012\u0011"
						+ "\n\tversionId\u0018\u0004 \u0001(\t\u0012\u0014\n\fcollectionId\u0018\u0005 \u0001(\t2l\n\u0011Beha"
						+ "vioralService\u0012W\n\u0006report\u00123.at.jku.isse.psma.gradient.server.Ob"
						+ "servationReport\u001a\u0016.google.protobuf.Empty\"\0B6\n at.jku.isse.psma"
						+ ".gradient.serverB\u0010BehavioralProtosP\u0001b\u0006proto3",
		};

		final Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {

			@Override
			public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root) {
				descriptor = root;
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new Descriptors.FileDescriptor[] { EmptyProto.getDescriptor(), }, assigner);
		internal_static_at_jku_isse_psma_gradient_server_ObservationReport_descriptor = getDescriptor().getMessageTypes()
				.get(0);
		internal_static_at_jku_isse_psma_gradient_server_ObservationReport_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
				internal_static_at_jku_isse_psma_gradient_server_ObservationReport_descriptor, new String[] { "Id", "Timestamp",
						"ProjectName", "VersionId", "CollectionId" });
		EmptyProto.getDescriptor();
	}
}
